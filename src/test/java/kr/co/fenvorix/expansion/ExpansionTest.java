/*
 * Robolectric tests of the expansion calls on ThOfSF2Activity, all using
 * main.4.com.fenvorix.sf2.th.obb in the OBB folder. launch deletes that file, so every test starts
 * without it. deliver makes the file at a given length, which is enough for the ready check
 * because only the length is compared.
 */
package kr.co.fenvorix.expansion;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.fenvorix.sf2.th.Host;
import com.fenvorix.sf2.th.ThOfSF2Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExpansionTest {
	private ThOfSF2Activity activity;
	private File main;

	@Before
	public void launch() {
		Host.play();
		Host.storage();
		activity = Robolectric.buildActivity(ThOfSF2Activity.class).setup().get();
		main = new File(activity.getObbDir(), "main.4.com.fenvorix.sf2.th.obb");
		main.delete();
	}

	private void deliver(long size) throws Exception {
		RandomAccessFile file = new RandomAccessFile(main, "rw");
		// setLength makes a file of exactly that many bytes; its content is never read by the
		// check.
		file.setLength(size);
		file.close();
	}

	private NotificationManager notificationManager() {
		return (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Test
	public void readyOnlyWithEachFileOfItsSize() throws Exception {
		// 100 bytes fails and 9933960 bytes passes, so the test holds 9933960 as the main file's
		// expected size. Main version 5 looks for main.5, which is absent, giving 0.
		assertEquals(0, activity.UnityCallIsReady(4, 1));
		deliver(100);
		assertEquals(0, activity.UnityCallIsReady(4, 1));
		deliver(9933960L);
		assertEquals(1, activity.UnityCallIsReady(4, 1));
		assertEquals(0, activity.UnityCallIsReady(5, 1));
	}

	@Test
	public void extractUnpacksTheEntriesWhereTheGameReads() throws Exception {
		// A real archive with a nested entry checks that the parent folder Data is made under the
		// external files folder.
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(main));
		zip.putNextEntry(new ZipEntry("Data/level1.txt"));
		zip.write("level one".getBytes());
		zip.close();
		activity.UnityCallExtractFiles();
		File level = new File(activity.getExternalFilesDir(null), "Data/level1.txt");
		assertEquals("level one", new String(Files.readAllBytes(level.toPath())));
	}

	@Test
	public void downloadEndsUnlicensedAndLeadsBackToTheGame() throws Exception {
		// With no file present the downloader starts, and its first notification must lead back to
		// ThOfSF2Activity and say the app has not been purchased. Once the file is delivered at
		// its expected size, the call starts nothing and no notification appears.
		activity.UnityCallDownLoadObb();
		Notification refusal = shadowOf(notificationManager()).getAllNotifications().get(0);
		assertEquals(ThOfSF2Activity.class.getName(),
				shadowOf(refusal.contentIntent).getSavedIntent().getComponent().getClassName());
		assertTrue(refusal.extras.getString(Notification.EXTRA_TEXT).contains("not have purchased"));

		notificationManager().cancelAll();
		deliver(9933960L);
		activity.UnityCallDownLoadObb();
		assertEquals(0, shadowOf(notificationManager()).size());
	}
}
