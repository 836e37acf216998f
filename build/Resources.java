/*
 * main drives the whole step in order. It clears and refills TARGET_DIR/res with deleteTree and
 * copyTree. It reads the wanted ids from R.java with readR and lists which resources really exist
 * with existingResources, which calls readValues for each values file. From these two maps it
 * writes public.xml and runs aapt. It then parses aapt's generated R.java with the same readR, so
 * both sides are read by one set of rules and compared key for key.
 */
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * Build step: packages src/main/res with aapt so that every resource gets the id that the first commit's R.java
 * gives it. It copies the resources to target/res, writes values/public.xml there (one line per resource of R.java
 * that exists, and every id of R.java), runs aapt, and fails when aapt's own R differs from R.java.
 * Usage: java build/Resources.java TARGET_DIR
 */
public class Resources {
    static final Path RES = Path.of("src/main/res");
    static final Path R_JAVA = Path.of("src/main/java/com/lanvafen/ydt/R.java");
    /**
     * Directory types whose files each define one resource, named by the file name up to its first
     * dot.
     */
    static final Set<String> FILE_TYPES = Set.of("anim", "drawable", "layout", "menu", "raw", "xml", "color", "mipmap");
    /**
     * Matches the opening tag of a value resource; group 1 is the tag and group 2 its attributes,
     * which NAME and TYPE then search.
     */
    static final Pattern VALUE = Pattern.compile(
            "<(string-array|integer-array|string|color|dimen|style|array|attr|bool|integer|plurals|item)\\b([^>]*)>");
    static final Pattern NAME = Pattern.compile("\\bname=\"([^\"]+)\"");
    static final Pattern TYPE = Pattern.compile("\\btype=\"([^\"]+)\"");

    public static void main(String[] args) throws Exception {
        Path target = Path.of(args[0]);
        Path res = target.resolve("res");
        // The copy has to start from an empty tree: Files.copy in copyTree is called without
        // REPLACE_EXISTING and throws on a file left from an earlier run.
        deleteTree(res);
        copyTree(RES, res);
        // Created even when src/main/res has no values folder, because public.xml is always
        // written there.
        Files.createDirectories(res.resolve("values"));

        Map<String, Map<String, Integer>> ids = readR(Files.readString(R_JAVA));
        Set<String> existing = existingResources(res);
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        ids.forEach((type, names) -> names.forEach((name, id) -> {
            // Every id of R.java is declared as an item, so aapt creates it even if no layout
            // defines it. Other types are only pinned when they exist; the lambda's return skips
            // the rest.
            if (type.equals("id")) {
                xml.append("  <item type=\"id\" name=\"").append(name).append("\"/>\n");
            } else if (!existing.contains(type + "/" + name)) {
                return;
            }
            // R.java spells style names with underscores, but public.xml needs the name as
            // declared. AppTheme_Dark becomes AppTheme.Dark if values declares that, and otherwise
            // stays AppTheme_Dark.
            String xmlName = type.equals("style") ? name.replace('_', '.') : name;
            if (type.equals("style") && !existing.contains("style-dotted/" + xmlName)) xmlName = name;
            xml.append("  <public type=\"").append(type).append("\" name=\"").append(xmlName)
                    .append("\" id=\"0x").append(Integer.toHexString(id)).append("\"/>\n");
        }));
        Files.writeString(res.resolve("values/public.xml"), xml.append("</resources>\n"));

        // Cleared so that a stale R.java from an earlier run is never the one compared.
        Path gen = target.resolve("aapt-r");
        deleteTree(gen);
        Files.createDirectories(gen);
        // -m with -J writes R.java under the package path read below. inheritIO shows aapt's
        // output on this process's console.
        Process aapt = new ProcessBuilder("aapt", "package", "-f", "-M", "src/main/AndroidManifest.xml",
                "-S", res.toString(), "-I", "/usr/share/android-framework-res/framework-res.apk",
                "-F", target.resolve("resources.ap_").toString(), "-m", "-J", gen.toString()).inheritIO().start();
        if (aapt.waitFor() != 0) throw new IllegalStateException("aapt failed");

        Map<String, Map<String, Integer>> made = readR(Files.readString(gen.resolve("com/lanvafen/ydt/R.java")));
        List<String> wrong = new ArrayList<>();
        // Only ids aapt produced are checked. A missing entry in R.java gives want == null, which
        // id.equals rejects.
        made.forEach((type, names) -> names.forEach((name, id) -> {
            Integer want = ids.getOrDefault(type, Map.of()).get(name);
            if (!id.equals(want)) wrong.add(type + "/" + name + " got 0x" + Integer.toHexString(id)
                    + (want == null ? " but R.java has no such resource" : " but R.java gives 0x" + Integer.toHexString(want)));
        }));
        if (!wrong.isEmpty()) {
            wrong.forEach(System.err::println);
            throw new IllegalStateException(wrong.size() + " resources would not get the id R.java gives them");
        }
    }

    /** type -> (name -> id) of every int constant in an R.java. */
    static Map<String, Map<String, Integer>> readR(String source) {
        Map<String, Map<String, Integer>> ids = new LinkedHashMap<>();
        // A class declaration switches the current type, and each int constant after it belongs to
        // that type. int[] fields never match, because "int" must be followed by a space.
        Matcher m = Pattern.compile("class (\\w+) \\{|int (\\w+)\\s*=\\s*(0x[0-9a-fA-F]+|\\d+);").matcher(source);
        String type = null;
        while (m.find()) {
            if (m.group(1) != null) {
                type = m.group(1);
            } else if (!type.equals("styleable") && !type.equals("R")) {
                String v = m.group(3);
                // Hex ids are parsed unsigned, so a value of 0x80000000 or more wraps to a
                // negative int instead of throwing.
                int id = v.startsWith("0x") ? Integer.parseUnsignedInt(v.substring(2), 16) : Integer.parseInt(v);
                ids.computeIfAbsent(type, t -> new LinkedHashMap<>()).put(m.group(2), id);
            }
        }
        return ids;
    }

    /** "type/name" of each resource present in res (file or value), styles also as "style-dotted/Name.In.Xml". */
    static Set<String> existingResources(Path res) throws IOException {
        Set<String> found = new HashSet<>();
        try (Stream<Path> dirs = Files.list(res)) {
            for (Path dir : (Iterable<Path>) dirs::iterator) {
                // The qualifier is dropped, so drawable-hdpi counts as drawable and values-zh as
                // values.
                String type = dir.getFileName().toString().split("-")[0];
                try (Stream<Path> files = Files.list(dir)) {
                    for (Path file : (Iterable<Path>) files::iterator) {
                        String name = file.getFileName().toString();
                        if (type.equals("values")) {
                            readValues(Files.readString(file), found);
                        } else if (FILE_TYPES.contains(type)) {
                            found.add(type + "/" + name.substring(0, name.indexOf('.')));
                        }
                    }
                }
            }
        }
        return found;
    }

    static void readValues(String xml, Set<String> found) {
        Matcher m = VALUE.matcher(xml);
        while (m.find()) {
            Matcher name = NAME.matcher(m.group(2));
            // Tags with no name, or with a namespaced name such as android:textColor, are not
            // resources of their own.
            if (!name.find() || name.group(1).contains(":")) continue;
            String tag = m.group(1);
            // string-array and integer-array map to array, as in R.java.
            String type = tag.endsWith("array") ? "array" : tag;
            if (tag.equals("item")) {
                Matcher t = TYPE.matcher(m.group(2));
                if (!t.find()) continue; // an item of a style or array
                type = t.group(1);
            }
            if (type.equals("style")) found.add("style-dotted/" + name.group(1));
            // Dots become underscores to match R.java, so style AppTheme.Dark is stored as
            // style/AppTheme_Dark and as style-dotted/AppTheme.Dark.
            found.add(type + "/" + name.group(1).replace('.', '_'));
        }
    }

    static void copyTree(Path from, Path to) throws IOException {
        // A missing source copies nothing, leaving just the values folder made by main.
        if (!Files.exists(from)) return;
        try (Stream<Path> all = Files.walk(from)) {
            // Files.walk yields each directory before its contents, so every target directory
            // exists before files are copied into it.
            for (Path p : (Iterable<Path>) all::iterator) {
                Path dest = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) Files.createDirectories(dest);
                else Files.copy(p, dest);
            }
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> all = Files.walk(dir)) {
            // Deepest paths are deleted first so each directory is empty when its turn comes. A
            // failed File.delete is ignored.
            all.sorted((a, b) -> b.getNameCount() - a.getNameCount()).forEach(p -> p.toFile().delete());
        }
    }
}
