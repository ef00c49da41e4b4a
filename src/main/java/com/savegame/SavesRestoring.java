/*
 * Restores the backup depth-first: restore calls itself for each subfolder and builds the matching
 * target path level by level. A folder under the data directory is created only when a file inside
 * it is copied, so empty backup folders are not recreated. A file already present at the target
 * keeps its contents, which is what restoringKeepsAnExistingSave checks.
 */
package com.savegame;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Restores the player's backed-up saves: each file under the external files folder "saves/" is
 * copied to the same relative path under the app's data directory, where it is not there yet.
 */
public class SavesRestoring {
	public static void restoreSaves(Context context) throws IOException {
		File backup = context.getExternalFilesDir("saves");
		// getExternalFilesDir gives null when external storage is not available, and then nothing
		// is restored.
		if (backup != null)
			restore(backup, new File(context.getApplicationInfo().dataDir));
	}

	private static void restore(File from, File to) throws IOException {
		File[] files = from.listFiles();
		// listFiles gives null when the path cannot be listed, and that branch of the backup is
		// skipped without an error.
		if (files == null)
			return;
		for (File file : files) {
			File target = new File(to, file.getName());
			if (file.isDirectory()) {
				// The recursion carries the relative path. For example, saves/files/slot2.dat
				// becomes dataDir/files/slot2.dat.
				restore(file, target);
			} else if (!target.exists()) {
				// Never overwrites the player's progress.
				to.mkdirs();
				try (InputStream in = new FileInputStream(file); OutputStream out = new FileOutputStream(target)) {
					byte[] buffer = new byte[8192];
					// With a non-empty buffer, read returns at least one byte or -1 at end of
					// file, so the loop ends exactly at end of file.
					for (int n; (n = in.read(buffer)) > 0;)
						out.write(buffer, 0, n);
				}
			}
		}
	}
}
