package com.telrovik.my.call.controller;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import recording.file.model.item.RecordingFile;
import unnamed.FileSortComparator;

/** Lists the files of the trash folder for the old trash screen (oldest first). */
public class TrashController {

	private File directory;

	public void setDirectory(File directory) {
		this.directory = directory;
	}

	public List getFiles() {
		List<RecordingFile> files = new ArrayList<RecordingFile>();
		File[] list = directory.listFiles();
		if (list != null) {
			Arrays.sort(list, FileSortComparator.INSTANCE);
			for (File file : list) {
				if (file.isFile() && !file.getName().startsWith(".")) {
					files.add(new RecordingFile(file));
				}
			}
		}
		return files;
	}
}
