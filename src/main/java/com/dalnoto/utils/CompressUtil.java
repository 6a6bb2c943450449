/*
 * Packs folders into gzip-compressed tar files and unpacks them with Apache Commons Compress.
 * compresser and tarGZip build the archive through tarOut and the recursive add, differing only in
 * whether entry names start with a top folder. decompress and untarGZip share untar, which either
 * rebuilds the folder tree or drops every file straight into the target folder. Each I/O error is
 * printed, and the methods that return a value then return null.
 */
package com.dalnoto.utils;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;
import org.apache.commons.compress.compressors.gzip.GzipCompressorInputStream;
import org.apache.commons.compress.compressors.gzip.GzipCompressorOutputStream;
import org.apache.commons.compress.utils.IOUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/** tar.gz packing: compresser/decompress keep the top folder, tarGZip/untarGZip hold the folder's files only. */
public class CompressUtil {

    /** Packs srcDir into outDir/baseName.tar.gz with its entries under baseName/. */
    public static File compresser(String srcDir, String outDir, String baseName) {
        File out = new File(outDir, baseName + ".tar.gz");
        try (TarArchiveOutputStream tar = tarOut(out)) {
            add(tar, new File(srcDir), baseName);
        } catch (IOException e) {
            e.printStackTrace();
            // The try has already closed the stream at this point, so the partial archive can be
            // deleted before null goes back.
            out.delete();
            return null;
        }
        return out;
    }

    /** Unpacks a tar.gz into outDir, keeping its folders. */
    public static void decompress(File tarGz, String outDir) {
        untar(tarGz, outDir, false);
    }

    /** Packs the files in dir (no top folder) into outDir/&lt;dir name&gt;.tar.gz. */
    public static File tarGZip(File dir, String outDir) {
        File out = new File(outDir, dir.getName() + ".tar.gz");
        try (TarArchiveOutputStream tar = tarOut(out)) {
            // listFiles is null when dir is not a folder or cannot be read, which produces an
            // archive with no entries.
            File[] files = dir.listFiles();
            if (files != null) {
                for (File f : files) {
                    add(tar, f, f.getName());
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            out.delete();
            return null;
        }
        return out;
    }

    /** Unpacks the files of a tar.gz straight into outDir; returns them. */
    public static ArrayList<File> untarGZip(File tarGz, String outDir) {
        return untar(tarGz, outDir, true);
    }

    private static TarArchiveOutputStream tarOut(File out) throws IOException {
        TarArchiveOutputStream tar = new TarArchiveOutputStream(new GzipCompressorOutputStream(new BufferedOutputStream(new FileOutputStream(out))));
        // POSIX headers allow entry names over 100 characters and sizes beyond the 8 GiB octal
        // limit of plain tar. Without them, such entries make the write throw.
        tar.setLongFileMode(TarArchiveOutputStream.LONGFILE_POSIX);
        tar.setBigNumberMode(TarArchiveOutputStream.BIGNUMBER_POSIX);
        return tar;
    }

    /**
     * A folder gets an entry ending in "/" before its children, whose names grow from name, for
     * example "base/sub/a.txt". A file is streamed in whole between put and close.
     */
    private static void add(TarArchiveOutputStream tar, File file, String name) throws IOException {
        if (file.isDirectory()) {
            tar.putArchiveEntry(new TarArchiveEntry(file, name + "/"));
            tar.closeArchiveEntry();
            File[] files = file.listFiles();
            if (files != null) {
                for (File f : files) {
                    add(tar, f, name + "/" + f.getName());
                }
            }
        } else {
            tar.putArchiveEntry(new TarArchiveEntry(file, name));
            try (InputStream in = new FileInputStream(file)) {
                IOUtils.copy(in, tar);
            }
            tar.closeArchiveEntry();
        }
    }

    /**
     * flat mode skips folder entries and keeps only each file's base name. "base/sub/a.txt" goes
     * to outDir/a.txt, and a later file with the same base name overwrites it.
     */
    private static ArrayList<File> untar(File tarGz, String outDir, boolean flat) {
        ArrayList<File> files = new ArrayList<>();
        try (TarArchiveInputStream tar = new TarArchiveInputStream(new GzipCompressorInputStream(new BufferedInputStream(new FileInputStream(tarGz))))) {
            TarArchiveEntry entry;
            while ((entry = tar.getNextTarEntry()) != null) {
                if (entry.isDirectory()) {
                    if (!flat) {
                        new File(outDir, entry.getName()).mkdirs();
                    }
                    continue;
                }
                File out = flat ? new File(outDir, new File(entry.getName()).getName()) : new File(outDir, entry.getName());
                // Every output path must resolve inside outDir. An entry such as "../x" throws,
                // untar then returns null, and files already written stay in place.
                if (!out.getCanonicalPath().startsWith(new File(outDir).getCanonicalPath() + File.separator)) {
                    throw new IOException("Entry outside target folder: " + entry.getName());
                }
                // Parent folders are created even when no folder entry came first.
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    // Copies only the current entry, because the tar stream reports end of data at
                    // the entry's end.
                    IOUtils.copy(tar, os);
                }
                files.add(out);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return files;
    }
}
