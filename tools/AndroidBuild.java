/*
 * Runs the Android resource steps in a fixed order. First the AARs are unpacked, so each library's
 * res folder, R.txt and manifest package are known. Next, support-library layouts are renamed and
 * values files are rewritten in place, before the single aapt call reads them. The merged R.txt
 * from aapt supplies the final ids that the per-package R classes written afterwards point to. The
 * paths base, target, gen, classes and work are static, set once at the top of main and read by
 * every helper, so no helper works before main assigns them; an external tool that exits nonzero
 * stops the build with an exception.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.*;
import javax.xml.transform.*;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

/**
 * The Android part of the Maven build, run in generate-sources as
 * {@code java tools/AndroidBuild.java <basedir>}: unpacks the AARs that maven-dependency-plugin
 * copied to target/aars into target/classes, fixes and links all resources in one Debian aapt call,
 * writes R for the app packages and every library package, runs aidl, and writes Robolectric's
 * test_config.properties.
 */
public class AndroidBuild {
    /**
     * Framework resource package given to aapt with -I, so that android: attributes and framework
     * resources resolve during linking.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    static final String APP_PACKAGE = "com.pritetia.location";
    /**
     * Given to aapt's --extra-packages, so an R class is also generated under this package next to
     * the manifest's one.
     */
    static final String EXTRA_PACKAGES = "com.elnorex.phonelocation";

    /**
     * Absolute paths assigned at the start of main and shared by all static helpers; they stay
     * null until then.
     */
    static Path base, target, gen, classes, work;

    /**
     * One unpacked AAR: name is the file name without .aar, pkg the manifest's package attribute
     * (null if none is found), res the extracted res folder (null when the AAR has no res
     * entries), rtxt its non-blank R.txt lines, and support marks com.android.support.* artifacts.
     */
    static class Lib {
        String name, pkg;
        Path res;
        List<String> rtxt = new ArrayList<>();
        boolean support;
    }

    public static void main(String[] args) throws Exception {
        base = Paths.get(args[0]).toAbsolutePath();
        target = base.resolve("target");
        gen = target.resolve("generated-sources/android");
        classes = target.resolve("classes");
        work = target.resolve("android");
        // Output of earlier runs is cleared so that a removed AAR or resource leaves no stale R
        // class or res copy; target/classes is only created and overwritten, never cleared.
        deleteTree(gen);
        deleteTree(work.resolve("libres"));
        Files.createDirectories(gen);
        Files.createDirectories(classes);
        Files.createDirectories(work);

        List<Lib> libs = new ArrayList<>();
        List<Path> aars;
        try (Stream<Path> s = Files.list(target.resolve("aars"))) {
            // Sorted by path, so the library order, and with it the aapt -S order and which
            // library keeps a clashing attr, is the same on every run.
            aars = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
        for (Path aar : aars) {
            libs.add(unpack(aar));
        }
        // Non-support libraries come before support ones, each group keeping its sorted file
        // order; fixValues and the -S list both follow this order.
        List<Lib> ordered = new ArrayList<>();
        libs.stream().filter(l -> !l.support).forEach(ordered::add);
        libs.stream().filter(l -> l.support).forEach(ordered::add);

        // Must run before fixValues and aapt, because it renames and rewrites files inside the
        // support res folders that those steps read.
        Map<String, String> supRenames = renameSupportLayouts(libs);
        Set<String> enumAttrs = new HashSet<>();
        Path appRes = base.resolve("src/main/res");
        if (Files.isDirectory(appRes)) {
            // App attrs are gathered first, so a library enum or flag attr with the same name as
            // one of the app's is dropped in favour of the app's definition.
            collectEnumAttrs(appRes, enumAttrs);
        }
        for (Lib l : ordered) {
            if (l.res != null) {
                fixValues(l.res, enumAttrs);
            }
        }

        // With several -S folders aapt lets the leftmost match take precedence, so app res wins
        // over libraries and androidx-side libraries over support ones; --auto-add-overlay lets
        // later folders add resources the earlier ones lack.
        List<String> cmd = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", FRAMEWORK));
        if (Files.isDirectory(appRes)) {
            cmd.add("-S");
            cmd.add(appRes.toString());
        }
        for (Lib l : ordered) {
            if (l.res != null) {
                cmd.add("-S");
                cmd.add(l.res.toString());
            }
        }
        Path assets = base.resolve("src/main/assets");
        if (Files.isDirectory(assets)) {
            cmd.add("-A");
            cmd.add(assets.toString());
        }
        cmd.addAll(Arrays.asList("--extra-packages", EXTRA_PACKAGES, "-J", gen.toString(),
                "-F", work.resolve("resources.ap_").toString(), "--output-text-symbols", work.toString()));
        run(cmd);
        // com.elnorex.phonelocation.Manifest is a given source: aapt's copy of it is dropped.
        Files.deleteIfExists(gen.resolve("com/elnorex/phonelocation/Manifest.java"));

        // Maps type/name to the id aapt assigned; e.g. the line "int attr color 0x7f010003" splits
        // into four fields and gives attr/color -> 0x7f010003 via Integer.decode. Styleable lines
        // are skipped because writeLibraryR rebuilds their arrays per library.
        Map<String, Integer> finalIds = new HashMap<>();
        for (String line : Files.readAllLines(work.resolve("R.txt"))) {
            String[] p = line.split(" ", 4);
            if (p[0].equals("int") && !p[1].equals("styleable")) {
                finalIds.put(p[1] + "/" + p[2], Integer.decode(p[3].trim()));
            }
        }
        // Several AARs can share one package, so they are grouped and merged into a single R; the
        // TreeMap writes the packages in name order. Libraries without a package or without R.txt
        // get no R class.
        Map<String, List<Lib>> byPkg = new TreeMap<>();
        for (Lib l : libs) {
            if (l.pkg != null && !l.rtxt.isEmpty()) {
                byPkg.computeIfAbsent(l.pkg, k -> new ArrayList<>()).add(l);
            }
        }
        for (Map.Entry<String, List<Lib>> e : byPkg.entrySet()) {
            writeLibraryR(e.getKey(), e.getValue(), finalIds, supRenames);
        }
        runAidl();
        // Robolectric reads this file from the test classpath to find the manifest, the linked
        // resource package and the package of the app's R.
        Path cfg = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(cfg.getParent());
        Files.write(cfg, Arrays.asList(
                "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml"),
                "android_resource_apk=" + work.resolve("resources.ap_"),
                "android_custom_package=" + APP_PACKAGE));
    }

    /** Extracts classes.jar and libs/*.jar into target/classes, res/ and R.txt into target/android. */
    static Lib unpack(Path aar) throws Exception {
        Lib l = new Lib();
        // E.g. com.android.support.x.aar gives the name com.android.support.x, and that prefix
        // marks it as a support library.
        l.name = aar.getFileName().toString().replaceAll("\\.aar$", "");
        l.support = l.name.startsWith("com.android.support.");
        Path dir = work.resolve("libres").resolve(l.name);
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            for (ZipEntry e : Collections.list(zip.entries())) {
                String n = e.getName();
                if (e.isDirectory()) {
                    continue;
                }
                // Both classes.jar and bundled jars under libs/ go into target/classes; a
                // same-named class from a later AAR overwrites the earlier copy.
                if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                    extractJar(zip.getInputStream(e));
                } else if (n.startsWith("res/")) {
                    Path out = dir.resolve(n);
                    Files.createDirectories(out.getParent());
                    try (InputStream in = zip.getInputStream(e)) {
                        Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                    }
                    // Assigned on every res entry, so it stays null only when the AAR has none,
                    // which keeps that library out of -S and out of the renaming.
                    l.res = dir.resolve("res");
                } else if (n.equals("R.txt")) {
                    try (InputStream in = zip.getInputStream(e)) {
                        String txt = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                        // Split on \n only, so a line ending in \r keeps it; writeLibraryR trims
                        // the value field it parses.
                        l.rtxt = Arrays.stream(txt.split("\n")).filter(s -> !s.isBlank()).collect(Collectors.toList());
                    }
                } else if (n.equals("AndroidManifest.xml")) {
                    try (InputStream in = zip.getInputStream(e)) {
                        // The first package="..." in the manifest text is taken by regex rather
                        // than by parsing the XML.
                        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                        if (m.find()) {
                            l.pkg = m.group(1);
                        }
                    }
                }
            }
        }
        return l;
    }

    static void extractJar(InputStream jar) throws IOException {
        ZipInputStream zin = new ZipInputStream(jar);
        for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
            String n = e.getName();
            // Signature and manifest files under META-INF are skipped, but service registrations
            // are kept because ServiceLoader looks them up at runtime.
            if (e.isDirectory() || n.startsWith("META-INF/") && !n.startsWith("META-INF/services/")) {
                continue;
            }
            // A served class that a stand-in in stubs/ replaces (it cannot run here) is left out.
            if (n.endsWith(".class") && Files.exists(base.resolve("stubs").resolve(n.replaceAll("(\\$.*)?\\.class$", ".java")))) {
                continue;
            }
            Path out = classes.resolve(n);
            Files.createDirectories(out.getParent());
            Files.copy(zin, out, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /**
     * Support-library layouts that androidx also has are renamed sup_* in the support res, and the
     * support res refers to them under the new name; otherwise one appcompat would inflate the other's.
     */
    static Map<String, String> renameSupportLayouts(List<Lib> libs) throws IOException {
        // Base names of layout files in non-support libraries, taken from the unqualified layout
        // folder only.
        Set<String> androidx = new HashSet<>();
        for (Lib l : libs) {
            if (!l.support && l.res != null && Files.isDirectory(l.res.resolve("layout"))) {
                try (Stream<Path> s = Files.list(l.res.resolve("layout"))) {
                    s.forEach(p -> androidx.add(p.getFileName().toString().replace(".xml", "")));
                }
            }
        }
        Map<String, String> renames = new HashMap<>();
        for (Lib l : libs) {
            if (!l.support || l.res == null) {
                continue;
            }
            for (Path p : listRes(l.res)) {
                String dirName = p.getParent().getFileName().toString();
                String name = p.getFileName().toString().replace(".xml", "");
                // Only abc_ layouts that an androidx library also has are renamed, e.g. abc_x ->
                // sup_abc_x; a copy in a qualified folder such as layout-v26 shares the base name
                // and is renamed too.
                if (dirName.startsWith("layout") && name.startsWith("abc_") && androidx.contains(name)) {
                    renames.put(name, "sup_" + name);
                }
            }
        }
        // With nothing to rename, the support res files are left untouched.
        if (renames.isEmpty()) {
            return renames;
        }
        // Captures the whole layout name after @layout/; names absent from renames are written
        // back as they were.
        Pattern ref = Pattern.compile("@layout/(abc_[A-Za-z0-9_]+)(?![A-Za-z0-9_])");
        for (Lib l : libs) {
            if (!l.support || l.res == null) {
                continue;
            }
            for (Path p : listRes(l.res)) {
                String name = p.getFileName().toString().replace(".xml", "");
                String dirName = p.getParent().getFileName().toString();
                if (!p.toString().endsWith(".xml")) {
                    continue;
                }
                String txt = Files.readString(p);
                Matcher m = ref.matcher(txt);
                // appendReplacement treats $ and backslash specially, but captured layout names
                // hold only letters, digits and underscores.
                StringBuffer sb = new StringBuffer();
                while (m.find()) {
                    String r = renames.getOrDefault(m.group(1), m.group(1));
                    m.appendReplacement(sb, "@layout/" + r);
                }
                m.appendTail(sb);
                Path out = p;
                // The renamed layout is written under its sup_ name and the old file removed, so
                // aapt sees only the new name in the support res; every other support XML file is
                // rewritten in place, matched or not.
                if (dirName.startsWith("layout") && renames.containsKey(name)) {
                    out = p.resolveSibling(renames.get(name) + ".xml");
                    Files.delete(p);
                }
                Files.writeString(out, sb.toString());
            }
        }
        return renames;
    }

    /**
     * Regular files only, sorted by full path so every caller processes them in a stable order.
     */
    static List<Path> listRes(Path res) throws IOException {
        try (Stream<Path> s = Files.walk(res)) {
            return s.filter(Files::isRegularFile).sorted().collect(Collectors.toList());
        }
    }

    /**
     * XML files whose parent folder name starts with values, such as values or values-v21.
     */
    static List<Path> valueFiles(Path res) throws IOException {
        return listRes(res).stream().filter(p -> p.getParent().getFileName().toString().startsWith("values")
                && p.toString().endsWith(".xml")).collect(Collectors.toList());
    }

    /**
     * An attr with enum or flag children carries its own value definitions, which is what makes a
     * second definition of the same name clash.
     */
    static boolean isEnumAttr(Element a) {
        return a.getElementsByTagName("enum").getLength() > 0 || a.getElementsByTagName("flag").getLength() > 0;
    }

    static void collectEnumAttrs(Path res, Set<String> seen) throws Exception {
        for (Path p : valueFiles(res)) {
            Document d = parse(p);
            NodeList attrs = d.getElementsByTagName("attr");
            for (int i = 0; i < attrs.getLength(); i++) {
                Element a = (Element) attrs.item(i);
                if (isEnumAttr(a)) {
                    seen.add(a.getAttribute("name"));
                }
            }
        }
    }

    /**
     * (a) an enum/flag attr that an earlier folder defines is dropped at top level and left bare in
     * declare-styleables; (b) the {@code <id name="x"/>} shorthand becomes {@code <item type="id"/>}.
     */
    static void fixValues(Path res, Set<String> seen) throws Exception {
        for (Path p : valueFiles(res)) {
            Document d = parse(p);
            boolean changed = false;
            Set<String> here = new HashSet<>();
            NodeList attrs = d.getElementsByTagName("attr");
            // getElementsByTagName returns a live list that shrinks as nodes are removed, so the
            // elements are copied out before any change.
            List<Element> list = new ArrayList<>();
            for (int i = 0; i < attrs.getLength(); i++) {
                list.add((Element) attrs.item(i));
            }
            for (Element a : list) {
                String name = a.getAttribute("name");
                if (!isEnumAttr(a)) {
                    continue;
                }
                // seen holds names from the app and from earlier folders; names first defined in
                // this file are added only after the loop, so two definitions within one file are
                // both kept.
                if (seen.contains(name)) {
                    Node parent = a.getParentNode();
                    if (parent.getNodeName().equals("declare-styleable")) {
                        Element bare = d.createElement("attr");
                        bare.setAttribute("name", name);
                        parent.replaceChild(bare, a);
                    } else {
                        parent.removeChild(a);
                    }
                    changed = true;
                } else {
                    here.add(name);
                }
            }
            seen.addAll(here);
            NodeList ids = d.getElementsByTagName("id");
            List<Element> idList = new ArrayList<>();
            for (int i = 0; i < ids.getLength(); i++) {
                idList.add((Element) ids.item(i));
            }
            // Each id shorthand is replaced in place by an item of type id that keeps its name.
            for (Element id : idList) {
                Element item = d.createElement("item");
                item.setAttribute("type", "id");
                item.setAttribute("name", id.getAttribute("name"));
                id.getParentNode().replaceChild(item, id);
                changed = true;
            }
            // Only changed files are written back, using the Transformer's default output
            // settings.
            if (changed) {
                Transformer t = TransformerFactory.newInstance().newTransformer();
                t.transform(new DOMSource(d), new StreamResult(p.toFile()));
            }
        }
    }

    static Document parse(Path p) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(p.toFile());
    }

    /** R for a library package: its own symbols with the final ids, styleables re-sorted by final attr id. */
    static void writeLibraryR(String pkg, List<Lib> libs, Map<String, Integer> finalIds, Map<String, String> supRenames)
            throws IOException {
        Map<String, Map<String, String>> types = new TreeMap<>();
        Map<String, List<String[]>> styleables = new TreeMap<>();
        // The package counts as support if any of its AARs is, and only then are layout names
        // looked up under their sup_ names.
        boolean support = libs.stream().anyMatch(l -> l.support);
        for (Lib l : libs) {
            String current = null;
            // current and values track the last int[] styleable line; the int lines after it give
            // each attr's index into that array, e.g. "int styleable ActionBar_background 0" under
            // ActionBar.
            long[] values = null;
            for (String line : l.rtxt) {
                String[] p = line.split(" ", 4);
                if (p[1].equals("styleable")) {
                    if (p[0].equals("int[]")) {
                        current = p[2];
                        // E.g. "{ 0x7f010001, 0x01010002 }" becomes "0x7f010001,0x01010002" and
                        // then two longs via Long.decode; "{}" gives an empty array.
                        String inner = p[3].replaceAll("[{}\\s]", "");
                        values = inner.isEmpty() ? new long[0]
                                : Arrays.stream(inner.split(",")).mapToLong(Long::decode).toArray();
                        // A styleable of the same name from a later AAR in the package replaces
                        // the earlier list.
                        styleables.put(current, new ArrayList<>());
                    } else if (current != null && p[2].startsWith(current + "_")) {
                        String attr = p[2].substring(current.length() + 1);
                        int idx = Integer.parseInt(p[3].trim());
                        long id;
                        // An android_ attr keeps the id from the library's own array when it is
                        // below 0x7f000000, e.g. index 1 with values[1] = 0x01010002 keeps
                        // 0x01010002; any other attr takes the app's final attr id, or 0 if aapt
                        // made none.
                        if (attr.startsWith("android_") && idx < values.length && values[idx] < 0x7f000000L) {
                            id = values[idx];
                        } else {
                            id = finalIds.getOrDefault("attr/" + attr, 0);
                        }
                        styleables.get(current).add(new String[] {attr, Long.toString(id)});
                    }
                    continue;
                }
                String type = p[1], name = p[2];
                String lookup = name;
                // The field keeps its original name but takes the sup_ layout's final id, so
                // support code using it inflates the renamed file.
                if (support && type.equals("layout") && supRenames.containsKey(name)) {
                    lookup = supRenames.get(name);
                }
                Integer id = finalIds.get(type + "/" + lookup);
                // A symbol aapt did not produce is written as 0; the others are written in hex.
                types.computeIfAbsent(type, k -> new TreeMap<>()).put(name, id == null ? "0" : "0x" + Integer.toHexString(id));
            }
        }
        StringBuilder sb = new StringBuilder();
        sb.append("/* Written by tools/AndroidBuild.java from the library's R.txt and the app's final ids. */\n");
        sb.append("package ").append(pkg).append(";\n\npublic final class R {\n");
        for (Map.Entry<String, Map<String, String>> t : types.entrySet()) {
            sb.append("  public static final class ").append(t.getKey()).append(" {\n");
            for (Map.Entry<String, String> f : t.getValue().entrySet()) {
                sb.append("    public static final int ").append(f.getKey()).append(" = ").append(f.getValue()).append(";\n");
            }
            sb.append("  }\n");
        }
        if (!styleables.isEmpty()) {
            sb.append("  public static final class styleable {\n");
            for (Map.Entry<String, List<String[]>> s : styleables.entrySet()) {
                List<String[]> attrs = new ArrayList<>(s.getValue());
                // The runtime expects a styleable array in ascending attr id order, so entries are
                // sorted by final id and index fields renumbered; e.g. ids 0x7f010005 and
                // 0x10100d4 become {0x10100d4,0x7f010005}, and the second attr gets index 0.
                attrs.sort(Comparator.comparingLong(a -> Long.parseLong(a[1])));
                sb.append("    public static final int[] ").append(s.getKey()).append(" = {");
                sb.append(attrs.stream().map(a -> "0x" + Long.toHexString(Long.parseLong(a[1]))).collect(Collectors.joining(",")));
                sb.append("};\n");
                for (int i = 0; i < attrs.size(); i++) {
                    sb.append("    public static final int ").append(s.getKey()).append('_').append(attrs.get(i)[0])
                            .append(" = ").append(i).append(";\n");
                }
            }
            sb.append("  }\n");
        }
        sb.append("}\n");
        // Written under gen at the package's folder path, e.g. com/example/R.java for com.example.
        Path out = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(out.getParent());
        Files.writeString(out, sb.toString());
    }

    static void runAidl() throws Exception {
        Path aidl = base.resolve("src/main/aidl");
        if (!Files.isDirectory(aidl)) {
            return;
        }
        // One aidl call per .aidl file, with the aidl root as import path and gen as output
        // folder.
        for (Path p : listRes(aidl)) {
            if (p.toString().endsWith(".aidl")) {
                run(Arrays.asList("aidl", "-I" + aidl, "-o" + gen, p.toString()));
            }
        }
    }

    /**
     * The tool's output goes to this process's console; a nonzero exit ends the build, and the
     * message names only the first two words, e.g. aapt package.
     */
    static void run(List<String> cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) {
            throw new IllegalStateException("failed: " + String.join(" ", cmd.subList(0, 2)));
        }
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) {
            return;
        }
        try (Stream<Path> s = Files.walk(p)) {
            // Reverse path order puts children before their parents, so each folder is already
            // empty when it is deleted.
            for (Path x : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) {
                Files.delete(x);
            }
        }
    }
}
