/*
 * Builds a MIME type to extension table from a UTF-16 file named mimetypesInput.txt in the working
 * directory, where each line holds a type, a tab and a comma-separated extension list. Extensions
 * are trimmed, stripped of double quotes and of their leading dot, and kept once per type in
 * first-seen order. Each type is then written to mimeTypesOut.txt as one space-separated line.
 */
package com.solvalio.cb.conversion;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MimeTypeGenerator {

    public static void generateMimeTypes(String[] args) throws IOException {

        String inputFile = "mimetypesInput.txt";

        Map<String, List<String>> mimeTypes = new HashMap<String, List<String>>();

        File input = new File(inputFile);

        // The UTF-16 charset reads a byte-order mark when present and assumes big-endian without
        // one.
        BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(input), "UTF-16"));

        String line = null;

        while ((line = reader.readLine()) != null) {

            String[] parts = line.split("\t");

            // Lines without exactly one tab are reported and skipped; a line ending in a tab also
            // fails, since split drops the trailing empty field.
            if (parts.length != 2) {

                System.out.println("Bad line: " + line);

                continue;
            }

            String mimetype = parts[0];

            mimetype = mimetype.trim();

            String[] extensions = parts[1].split(",");

            if (extensions.length > 1) {

                System.out.println("debug");
            }

            for (String extension : extensions) {

                extension = extension.trim();

                extension = extension.replace("\"", "");

                // Only entries with a leading dot and at least one more character pass: .pdf in
                // quotes becomes pdf, while pdf alone or a bare dot is dropped.
                if (!extension.startsWith(".") || extension.length() <= 1) {

                    continue;
                }

                addMimeType(mimetype, extension.substring(1), mimeTypes);
            }

        }

        File outputFile = new File("mimeTypesOut.txt");

        // FileWriter uses the platform default charset, unlike the UTF-16 input.
        BufferedWriter writer = new BufferedWriter(new FileWriter(outputFile));

        // HashMap iteration order is unspecified, so the order of output lines can change between
        // runs.
        for (String mimetype : mimeTypes.keySet()) {

            List<String> extensions = mimeTypes.get(mimetype);

            if (extensions.isEmpty()) {

                continue;
            }

            String outputLine = mimetype;

            for (String extension : extensions) {

                outputLine += " " + extension;
            }

            writer.write(outputLine + "\n");

        }

        reader.close();

        writer.close();

    }

    /**
     * Creates the list for a new type and skips an extension already listed, so repeats across
     * lines of the same type collapse.
     */
    private static void addMimeType(String mimetype, String extension, Map<String, List<String>> mimeTypes) {

        List<String> extensions = mimeTypes.get(mimetype);

        if (extensions == null) {

            extensions = new ArrayList<String>();

            mimeTypes.put(mimetype, extensions);
        }

        if (!extensions.contains(extension)) {

            extensions.add(extension);
        }

    }

}
