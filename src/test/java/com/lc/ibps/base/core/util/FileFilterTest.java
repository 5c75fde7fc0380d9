/*
 * Checks two FileFilter implementations on files made in a temporary folder: JarFileFilter
 * recurses into subfolders and appends each jar path to a StringBuilder, and EndsWithFileFilter
 * keeps regular files with a suffix.
 */
package com.lc.ibps.base.core.util;

import static org.assertj.core.api.Assertions.assertThat;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileFilterTest {

    @TempDir
    Path dir;

    private String touch(String path) throws IOException {
        Path file = dir.resolve(path);
        Files.createDirectories(file.getParent());
        return Files.createFile(file).toString();
    }

    @Test
    void jarFilterCollectsJarsOfNestedFolders() throws IOException {
        String top = touch("a.jar");
        String nested = touch("lib/b.jar");
        String deep = touch("lib/ext/c.jar");
        touch("lib/readme.txt");
        StringBuilder jars = new StringBuilder();
        // The filter works by side effect during listFiles; the builder, not the returned array,
        // holds the result.
        dir.toFile().listFiles(new JarFileFilter(jars, ";"));
        // Splitting on ";" or the platform path separator accepts either joiner, and the txt file
        // must be absent.
        assertThat(jars.toString().split("[;" + File.pathSeparator + "]")).containsExactlyInAnyOrder(top, nested, deep);
    }

    @Test
    void endsWithFilterTakesFilesOnly() throws IOException {
        String text = touch("a.txt");
        touch("b.jar");
        // A directory whose name ends in .txt must still be rejected.
        Files.createDirectory(dir.resolve("folder.txt"));
        assertThat(dir.toFile().listFiles(new EndsWithFileFilter(".txt"))).extracting(File::getPath).containsExactly(text);
    }
}
