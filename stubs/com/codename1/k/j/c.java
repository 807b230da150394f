package com.codename1.k.j;

import com.codename1.k.p;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.stream.Stream;
import javax.imageio.ImageIO;

/**
 * Stand-in for the framework's Resources, the theme file. Here the theme is a folder on the class
 * path: its images by name (with or without ".png"), and its themes, each a plain-text file
 * "name.theme" that gives every UIID its background colour ("-" for none), text colour and
 * alignment.
 */
public class c {
    private final String folder;
    private final Map<String, p> images = new HashMap<String, p>();

    private c(String folder) {
        this.folder = folder;
    }

    /** Opens the theme folder on the class path. */
    public static c c(String folder) throws IOException {
        if (c.class.getResource(folder) == null) {
            throw new IOException("No resources at " + folder);
        }
        return new c(folder);
    }

    /** An image by name, or null when the theme has none by that name. */
    public p e(String name) {
        p image = images.get(name);
        if (image == null) {
            URL url = c.class.getResource(folder + "/" + name);
            if (url == null) {
                url = c.class.getResource(folder + "/" + name + ".png");
            }
            try {
                image = url == null ? null : new p(ImageIO.read(url));
            } catch (IOException e) {
                com.codename1.e.k.a(e);
            }
            images.put(name, image);
        }
        return image;
    }

    /** The names of the themes the folder holds. */
    public String[] b() {
        try {
            URI uri = c.class.getResource(folder).toURI();
            try (FileSystem jar = "jar".equals(uri.getScheme()) ? FileSystems.newFileSystem(uri, Collections.emptyMap()) : null;
                 Stream<java.nio.file.Path> files = Files.list(Paths.get(uri))) {
                return files.map(f -> f.getFileName().toString()).filter(f -> f.endsWith(".theme"))
                        .map(f -> f.substring(0, f.length() - ".theme".length())).sorted().toArray(String[]::new);
            }
        } catch (IOException | URISyntaxException e) {
            com.codename1.e.k.a(e);
            return new String[0];
        }
    }

    /** A theme's style properties: "UIID.bgColor", "UIID.fgColor" and "UIID.align". */
    public Hashtable<String, String> g(String name) {
        Hashtable<String, String> properties = new Hashtable<String, String>();
        try (InputStream in = c.class.getResourceAsStream(folder + "/" + name + ".theme");
             BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                String[] fields = line.trim().split("\\s+");
                if (fields.length == 4 && !fields[0].startsWith("#")) {
                    if (!fields[1].equals("-")) {
                        properties.put(fields[0] + ".bgColor", fields[1]);
                    }
                    properties.put(fields[0] + ".fgColor", fields[2]);
                    properties.put(fields[0] + ".align", fields[3]);
                }
            }
        } catch (IOException e) {
            com.codename1.e.k.a(e);
        }
        return properties;
    }
}
