/*
 * Packs a file or directory tree into a zip archive and unpacks a zip archive into a directory,
 * reporting success as a boolean instead of throwing. The public methods only choose defaults and
 * delegate to zip or unZip. zip opens the archive stream in a field, then zipDirectory recurses
 * and zipFile copies bytes into that same stream. This means the stream fields and the result byte
 * holder are shared across calls, so the archive stream must be opened before the helpers run.
 * Every path closes its streams quietly in a finally block.
 */
package com.dalnoto.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;
import java.util.zip.CheckedOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipTools {

	// 压缩包内目录条目的结尾符
	private final String directoryEnd = "/";

	private CheckedOutputStream checkOS = null;
	private ZipOutputStream zOS = null;
	private BufferedInputStream bIS = null;

	private CheckedInputStream checkIS = null;
	private ZipInputStream zIS = null;
	private BufferedOutputStream bOS = null;

	/**
	 * Holds the last byte read during a copy loop; -1 ends the loop.
	 */
	private int result = 0;

	public ZipTools() {
	}

	public boolean zipToPath(String fromPath, String toPath) {

		// A null name makes zip generate a timestamp-based archive name.
		return zip(fromPath, toPath,null);
	}

	public boolean zipToPathAndFile(String fromPath, String toPath, String zipFileName) {

		return zip(fromPath, toPath, zipFileName);
	}

	private boolean zip(String sourcePath, String targetPath, String zipFileName) {

		if (sourcePath != null && targetPath != null) {

			boolean isSuccess = false;

			if (zipFileName == null) {
				zipFileName = createFileName() + ".zip";
			} else {
				if (!zipFileName.endsWith(".zip")) {
					// Keeps only the text before the first dot, so "report.tar" becomes
					// "report.zip".
					zipFileName = zipFileName.split("[.]")[0] + ".zip";
				}
			}

			try {

				File targetFileDir = new File(targetPath);
				if (!targetFileDir.exists()) {
					targetFileDir.mkdirs();
				}

				File targetFile = new File(targetPath + File.separator + zipFileName);
				if (!targetFile.exists()) {
					targetFile.createNewFile();
				}

				checkOS = new CheckedOutputStream(new FileOutputStream(targetFile), new CRC32());
				zOS = new ZipOutputStream(checkOS);

				File sourceFile = new File(sourcePath);
				if (sourceFile.exists()) {

					if (sourceFile.isDirectory()) {
						// A null parent path makes the directory itself the top-level entry in the
						// archive.
						zipDirectory(sourceFile, null);
					} else if (sourceFile.isFile()) {
						// A single file is stored at the archive root under its own name.
						zipFile(sourceFile, "");
					}

					// Closing the zip stream writes the archive's central directory, so success is
					// set only after it.
					zOS.flush();

					zOS.close();

					isSuccess = true;
				}

			} catch (IOException e) {

				e.printStackTrace();

				return false;

			} catch (Throwable e) {

				return false;
			} finally {
				// These close calls also run on the success path, where the streams are already
				// closed.
				closeQuietly(bIS);
				closeQuietly(zOS);
				closeQuietly(checkOS);
			}

			// Stays false when the source does not exist, even though an empty target file was
			// created.
			return isSuccess;
		}

		return false;
	}

	public boolean unZipToNowPath(String fromPath) {

		return unZip(fromPath,null);
	}

	public boolean unZipToPath(String fromPath, String toPath) {

		return unZip(fromPath, toPath);
	}

	private boolean unZip(String fromPath, String toPath) {

		if (fromPath != null) {

			boolean isSuccess = false;

			try {

				File zipFile = new File(fromPath);

				if (toPath == null) {
					// Defaults to a sibling directory named before the first dot, so
					// "/data/a.b.zip" extracts into "/data/a".
					toPath = zipFile.getParent() + File.separator
							+ (zipFile.getName().indexOf(".") > -1 ? zipFile.getName().split("[.]")[0] : zipFile.getName());
				}

				// 解压目标目录的规范路径，用于阻止条目写到目录之外
				String targetDirPath = new File(toPath).getCanonicalPath() + File.separator;

				checkIS = new CheckedInputStream(new FileInputStream(zipFile),
						new CRC32());

				zIS = new ZipInputStream(checkIS);

				ZipEntry zipEntry = null;

				while ((zipEntry = zIS.getNextEntry()) != null) {

					File file = new File(toPath + File.separator + zipEntry.getName());

					// An entry whose resolved path leaves the target directory, such as "../x", is
					// skipped.
					if (!file.getCanonicalPath().startsWith(targetDirPath)) {
						continue;
					}

					if (zipEntry.isDirectory()) {
						file.mkdirs();
					} else {
						// Parent directories are created here because a file entry may arrive
						// before its directory entry.
						file.getParentFile().mkdirs();
						file.createNewFile();

						result = 0;

						bOS = new BufferedOutputStream(new FileOutputStream(file));

						// read returns -1 at the end of the current entry, not of the whole
						// archive.
						while ((result = zIS.read()) != -1) {
							bOS.write(result);
						}

						bOS.flush();

						bOS.close();
					}

				}

				checkIS.close();

				zIS.close();

				isSuccess = true;

			} catch (IOException e) {

				e.printStackTrace();

				return false;

			} catch (Throwable e) {

				return false;
			} finally {
				closeQuietly(bOS);
				closeQuietly(zIS);
				closeQuietly(checkIS);
			}

			return isSuccess;
		}

		return false;
	}

	/**
	 * 
	 * 压缩文件夹
	 * 
	 * @param dir
	 *            文件夹路径
	 * @param sourcePath
	 *            父级路径
	 */
	private void zipDirectory(File dir, String sourcePath) throws Exception {

		// With a null parent, "docs" becomes "docs/"; its child "img" is then named "docs" plus
		// the separator plus "img/".
		ZipEntry zipEntry = new ZipEntry((sourcePath != null ? sourcePath + File.separator : "") + dir.getName()
				+ directoryEnd);

		zOS.putNextEntry(zipEntry);
		zOS.closeEntry();

		// listFiles returns null if dir cannot be listed, so the length read below throws and zip
		// returns false.
		File[] files = dir.listFiles();
		int len = files.length;

		for (int i = 0; i < len; i++) {

			if (files[i].isDirectory()) {
				zipDirectory(files[i], (sourcePath != null ? sourcePath + File.separator : "") + dir.getName());
			} else if (files[i].isFile()) {
				zipFile(files[i], (sourcePath != null ? sourcePath + File.separator : "") + dir.getName()
						+ File.separator);
			}
		}

	}

	/**
	 * 压缩文件
	 */
	private void zipFile(File file, String parentPath) throws Exception {

		ZipEntry zipEntry = new ZipEntry(parentPath + file.getName());

		zOS.putNextEntry(zipEntry);

		// The stream is kept in a field so that zip's finally block can close it if copying fails.
		bIS = new BufferedInputStream(new FileInputStream(file));

		result = 0;

		while ((result = bIS.read()) != -1) {
			zOS.write(result);
		}
		bIS.close();
		zOS.closeEntry();

	}

	/**
	 * IOExceptions from close are swallowed so cleanup never replaces the method's result.
	 */
	private void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException ignored) {
			}
		}
	}

	/**
	 * 生成压缩包名
	 */
	private String createFileName() {

		Calendar now = Calendar.getInstance();

		StringBuilder name = new StringBuilder("");

		// Month and day are zero-padded, so month 3 becomes "03". Hour, minute, second and
		// millisecond are appended without padding.
		name.append(now.get(Calendar.YEAR))
				// 生成月份
				.append(((now.get(Calendar.MONTH) + 1) >= 10 ? (now.get(Calendar.MONTH) + 1)
						: "0" + (now.get(Calendar.MONTH) + 1)))
				// 生成日份
				.append(now.get(Calendar.DAY_OF_MONTH) >= 10 ? now.get(Calendar.DAY_OF_MONTH)
						: ("0" + now.get(Calendar.DAY_OF_MONTH)))
				.append(now.get(Calendar.HOUR_OF_DAY)).append(now.get(Calendar.MINUTE))
				.append(now.get(Calendar.SECOND)).append(now.get(Calendar.MILLISECOND));

		return name.toString();
	}

}
