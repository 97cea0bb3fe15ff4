/*
 * Declares an empty class with no state and a no-argument constructor.
 */
package kr.co.fenvorix.util.phone;

public class MJSon{
	
	public MJSon(){
		
	}

}
