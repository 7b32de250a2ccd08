/*
 * Turns the AARs listed in aars.txt and the app's resources, manifest and sources into generated
 * inputs under the target directory. AAR jars are merged into target/classes, and resources are
 * rewritten so aapt accepts them against a framework apk, then packaged and turned into compiled R
 * classes. Resource work is skipped while a fingerprint of its inputs stays the same. Static sets
 * filled while resources are scanned and copied are read later by rewriting and R generation, so
 * the steps inside resources must keep their order. Last, chosen sources are linked into one tree
 * and C stubs are compiled.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.MessageDigest;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/** Build step (generate-sources): AARs → target/classes, resources → aapt1 apk + R classes, selected sources, JNI stubs. */
public class AndroidPrep {
    static final String APP = "com.fenvaro.audiotool", FW = "/usr/share/android-framework-res/framework-res.apk";
    static Path base, tgt;
    static PrintWriter log;
    /**
     * fwPublic holds framework resources as type/name, libAttrs the attr names declared in any
     * values file, compatAttrs the android attrs the framework lacks, and navNames the files moved
     * out of navigation folders; only resources and its helpers fill them.
     */
    static final Set<String> fwPublic = new HashSet<>(), libAttrs = new HashSet<>(), compatAttrs = new TreeSet<>(), navNames = new TreeSet<>();
    /**
     * Macro name to its trimmed text, taken from every values file; a later source's macro
     * replaces an earlier one of the same name.
     */
    static final Map<String, String> macros = new HashMap<>();

    /**
     * Takes the project directory first and the target directory second; the AAR order in aars.txt
     * also sets the resource order and the order of R generation.
     */
    public static void main(String[] a) throws Exception {
        base = Paths.get(a[0]).toAbsolutePath();
        tgt = Paths.get(a[1]).toAbsolutePath();
        Files.createDirectories(tgt.resolve("classes"));
        log = new PrintWriter(Files.newBufferedWriter(tgt.resolve("android-prep.log")), true);
        long t0 = System.currentTimeMillis();
        List<Path> aars = new ArrayList<>();
        // Every whitespace-free token that starts with a slash and ends in .aar counts, so only
        // absolute paths are found.
        Matcher m = Pattern.compile("(/\\S+\\.aar)").matcher(Files.readString(tgt.resolve("aars.txt")));
        while (m.find()) aars.add(Paths.get(m.group(1)));
        Map<Path, String> pkgs = new LinkedHashMap<>();
        for (Path aar : aars) pkgs.put(unpackAar(aar), null);
        for (Path d : pkgs.keySet()) {
            // A library whose manifest has no package attribute keeps null and gets no R class.
            Matcher pm = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(d.resolve("AndroidManifest.xml")));
            pkgs.put(d, pm.find() ? pm.group(1) : null);
        }
        String fp = fingerprint(aars);
        Path fpFile = tgt.resolve("android-prep.fingerprint");
        // Skipped only if the stored fingerprint matches and resources.ap_ still exists; the
        // fingerprint is saved only after resources succeeds, so a failed run redoes the work.
        if (Files.exists(fpFile) && Files.readString(fpFile).equals(fp) && Files.exists(tgt.resolve("resources.ap_")))
            System.out.println("android-prep: resources unchanged, aapt skipped");
        else {
            resources(pkgs);
            Files.writeString(fpFile, fp);
        }
        Path props = tgt.resolve("classes/com/android/tools/test_config.properties");
        Files.createDirectories(props.getParent());
        Files.writeString(props, "android_merged_manifest=" + tgt.resolve("AndroidManifest.xml") + "\nandroid_resource_apk="
                + tgt.resolve("resources.ap_") + "\nandroid_custom_package=" + APP + "\n");
        selectSources();
        natives();
        System.out.println("android-prep: done in " + (System.currentTimeMillis() - t0) + " ms (log: target/android-prep.log)");
    }

    /**
     * Unpacks one AAR into target/aars/<name>, then copies classes.jar and each jar in libs into
     * the shared target/classes, leaving out jar manifests, signature files and versioned entries;
     * a later jar overwrites same-named entries of an earlier one.
     */
    static Path unpackAar(Path aar) throws IOException {
        Path dir = tgt.resolve("aars").resolve(aar.getFileName().toString().replaceAll("\\.aar$", ""));
        // The stamp is written last, so an interrupted unpack is redone; a changed AAR with the
        // same file name is not unpacked again.
        if (Files.exists(dir.resolve(".stamp"))) return dir;
        unzip(Files.newInputStream(aar), dir, n -> true);
        List<Path> jars = new ArrayList<>(List.of(dir.resolve("classes.jar")));
        if (Files.isDirectory(dir.resolve("libs"))) try (Stream<Path> s = Files.list(dir.resolve("libs"))) {
            s.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add);
        }
        for (Path j : jars)
            if (Files.exists(j)) unzip(Files.newInputStream(j), tgt.resolve("classes"),
                    n -> !n.equals("META-INF/MANIFEST.MF") && !n.matches("META-INF/[^/]+\\.(SF|RSA|DSA)") && !n.startsWith("META-INF/versions/"));
        Files.writeString(dir.resolve(".stamp"), "");
        return dir;
    }

    static void unzip(InputStream in, Path dir, java.util.function.Predicate<String> keep) throws IOException {
        try (ZipInputStream z = new ZipInputStream(new BufferedInputStream(in))) {
            for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
                // Entries whose names contain .. are skipped, so nothing is written outside dir.
                if (e.isDirectory() || !keep.test(e.getName()) || e.getName().contains("..")) continue;
                Path out = dir.resolve(e.getName());
                Files.createDirectories(out.getParent());
                Files.copy(z, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /**
     * Hashes the path, size and modification time of the AARs, this script, the app manifest,
     * r-packages.txt and every file under res and assets, then the script's bytes. A content
     * change that keeps size and time is missed, except in the script. A missing app manifest
     * makes Files.size throw.
     */
    static String fingerprint(List<Path> aars) throws Exception {
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        List<Path> inputs = new ArrayList<>(aars);
        inputs.add(base.resolve("scripts/AndroidPrep.java"));
        inputs.add(base.resolve("src/main/AndroidManifest.xml"));
        if (Files.exists(base.resolve("r-packages.txt"))) inputs.add(base.resolve("r-packages.txt"));
        for (String d : List.of("src/main/res", "src/main/assets"))
            if (Files.isDirectory(base.resolve(d))) try (Stream<Path> s = Files.walk(base.resolve(d))) {
                // Sorted so the hash doesn't depend on the order in which the file system lists
                // entries.
                s.filter(Files::isRegularFile).sorted().forEach(inputs::add);
            }
        for (Path p : inputs)
            md.update((p + ":" + Files.size(p) + ":" + Files.getLastModifiedTime(p).toMillis() + "\n").getBytes());
        md.update(Files.readAllBytes(base.resolve("scripts/AndroidPrep.java")));
        return HexFormat.of().formatHex(md.digest());
    }

    // ---------------- resources ----------------
    static void resources(Map<Path, String> pkgs) throws Exception {
        // A framework entry goes into fwPublic only when its flags have bit 0x40000000 set; only
        // those names pass fwHas and badRef later.
        Process dump = new ProcessBuilder("aapt", "dump", "resources", FW).redirectErrorStream(true).start();
        Pattern spec = Pattern.compile("spec resource 0x\\w+ android:(\\w+/[\\w.]+): flags=0x(\\w+)");
        try (BufferedReader r = new BufferedReader(new InputStreamReader(dump.getInputStream()))) {
            for (String l; (l = r.readLine()) != null; ) {
                Matcher m = spec.matcher(l);
                if (m.find() && (Long.parseLong(m.group(2), 16) & 0x40000000L) != 0) fwPublic.add(m.group(1));
            }
        }
        dump.waitFor();
        List<Path> srcs = new ArrayList<>();
        // App resources come first when present, which is why index 0 is named app only if it lies
        // under base.
        if (Files.isDirectory(base.resolve("src/main/res"))) srcs.add(base.resolve("src/main/res"));
        for (Path d : pkgs.keySet()) if (Files.isDirectory(d.resolve("res"))) srcs.add(d.resolve("res"));
        Pattern attrDecl = Pattern.compile("<attr\\s+name=\"([\\w.]+)\""), macroDecl = Pattern.compile("<macro\\s+name=\"([\\w.]+)\"\\s*>([^<]*)</macro>");
        // Every values file is scanned before any file is copied, because rewriteXml needs the
        // complete libAttrs and macros.
        for (Path s : srcs) for (Path f : files(s)) {
            if (!f.getParent().getFileName().toString().startsWith("values") || !f.toString().endsWith(".xml")) continue;
            String t = Files.readString(f);
            for (Matcher m = attrDecl.matcher(t); m.find(); ) libAttrs.add(m.group(1));
            for (Matcher m = macroDecl.matcher(t); m.find(); ) macros.put(m.group(1), m.group(2).trim());
        }
        Path resLibs = tgt.resolve("res-libs");
        deleteTree(resLibs);
        List<String> sArgs = new ArrayList<>();
        for (int i = 0; i < srcs.size(); i++) {
            String name = i == 0 && srcs.get(0).startsWith(base) ? "app" : srcs.get(i).getParent().getFileName().toString();
            // Folders are numbered in source order, as 001-app and 002-<unpacked AAR>, and aapt
            // gets them with -S in the same order.
            Path out = resLibs.resolve(String.format("%03d-%s", i + 1, name));
            copyRes(srcs.get(i), out);
            sArgs.add("-S");
            sArgs.add(out.toString());
        }
        // Written only after all copies, because rewriting declare-styleable blocks is what fills
        // compatAttrs; each name gets a broad format list.
        Path compat = resLibs.resolve("000-compat/values/compat.xml");
        Files.createDirectories(compat.getParent());
        Files.writeString(compat, "<resources>\n" + compatAttrs.stream().map(n -> "  <attr name=\"" + n + "\" format=\"reference|string|integer|float|color|dimension|boolean|fraction\"/>\n")
                .collect(Collectors.joining()) + "</resources>\n");
        log.println("compat attrs: " + compatAttrs);
        Path gen = tgt.resolve("generated-sources/r");
        deleteTree(gen);
        Files.createDirectories(gen);
        // With the folder name "manifest", unknown android attributes are dropped rather than
        // moved to app, and @id references stay as they are.
        String manifest = rewriteXml(Files.readString(base.resolve("src/main/AndroidManifest.xml")).replace("${applicationId}", APP), "manifest");
        Files.writeString(tgt.resolve("AndroidManifest.xml"), manifest);
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay", "-J", gen.toString(),
                "-M", tgt.resolve("AndroidManifest.xml").toString(), "-I", FW, "-F", tgt.resolve("resources.ap_").toString(),
                "--output-text-symbols", gen.toString(), "-S", resLibs.resolve("000-compat").toString()));
        cmd.addAll(sArgs);
        if (Files.isDirectory(base.resolve("src/main/assets"))) cmd.addAll(List.of("-A", base.resolve("src/main/assets").toString()));
        Files.writeString(tgt.resolve("aapt-cmd.txt"), String.join(" ", cmd) + "\n");
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        // The output is read fully before waitFor, so aapt can't stall on a full pipe.
        String outp = new String(p.getInputStream().readAllBytes());
        if (p.waitFor() != 0) {
            System.err.println(outp);
            throw new RuntimeException("aapt failed (command in target/aapt-cmd.txt)");
        }
        // R classes: app gets every symbol, each library only the symbols of its R.txt, all with final ids
        Map<String, String> all = new LinkedHashMap<>();
        // Lines look like "int id title 0x7f0a0001" or "int[] styleable Panel { 0x7f010001,
        // 0x7f010002 }"; the split limit keeps an array value whole, and each line is keyed by
        // class and name.
        for (String l : Files.readAllLines(gen.resolve("R.txt"))) {
            String[] f = l.split(" ", 4);
            if (f.length == 4) all.put(f[1] + " " + f[2], l);
        }
        // aapt's own R.java files are removed, and writeR writes them again from R.txt.
        Files.walk(gen).filter(x -> x.toString().endsWith(".java")).forEach(x -> x.toFile().delete());
        List<File> rFiles = new ArrayList<>();
        rFiles.add(writeR(gen, APP, new ArrayList<>(all.values())));
        Map<String, Set<String>> byPkg = new TreeMap<>();
        for (Map.Entry<Path, String> e : pkgs.entrySet()) {
            Path rtxt = e.getKey().resolve("R.txt");
            // Libraries without a package, with the app's package or without R.txt get no separate
            // R class.
            if (e.getValue() == null || e.getValue().equals(APP) || !Files.exists(rtxt)) continue;
            for (String l : Files.readAllLines(rtxt)) {
                String[] f = l.split(" ", 4);
                // AARs that share a package get one R class holding the union of their symbols,
                // each kept once.
                if (f.length == 4) byPkg.computeIfAbsent(e.getValue(), k -> new LinkedHashSet<>()).add(f[0] + " " + f[1] + " " + f[2]);
            }
        }
        int missing = 0;
        for (Map.Entry<String, Set<String>> e : byPkg.entrySet()) {
            List<String> lines = new ArrayList<>();
            for (String sym : e.getValue()) {
                String[] f = sym.split(" ");
                // A symbol missing from the app's R.txt, such as an attr dropped during rewriting,
                // becomes 0 or an empty array, so library code still compiles.
                String l = all.get(f[1] + " " + f[2]);
                if (l == null) {
                    missing++;
                    log.println("missing symbol (set to 0) " + e.getKey() + " " + sym);
                    l = f[0].equals("int[]") ? sym + " { }" : sym + " 0";
                }
                lines.add(l);
            }
            rFiles.add(writeR(gen, e.getKey(), lines));
        }
        log.println(missing + " library symbols missing after filtering");
        // Packages of the app's own modules (r-packages.txt) get the app's R, as their module R would be
        Path rp = base.resolve("r-packages.txt");
        if (Files.exists(rp)) for (String pkg : Files.readAllLines(rp)) if (!pkg.isBlank()) rFiles.add(writeR(gen, pkg.trim(), new ArrayList<>(all.values())));
        javax.tools.JavaCompiler jc = javax.tools.ToolProvider.getSystemJavaCompiler();
        try (javax.tools.StandardJavaFileManager fm = jc.getStandardFileManager(null, null, StandardCharsets.UTF_8)) {
            // R sources compile straight into target/classes, and a failed compile stops the
            // build.
            if (!jc.getTask(null, fm, null, List.of("-d", tgt.resolve("classes").toString(), "--release", "17", "-nowarn", "-proc:none"), null,
                    fm.getJavaFileObjectsFromFiles(rFiles)).call()) throw new RuntimeException("compiling R classes failed");
        }
        System.out.println("android-prep: aapt + " + rFiles.size() + " R classes");
    }

    /**
     * Emits one nested class per resource class, in TreeMap order, with each symbol as a public
     * static final field holding its R.txt value.
     */
    static File writeR(Path gen, String pkg, List<String> lines) throws IOException {
        Map<String, StringBuilder> types = new TreeMap<>();
        for (String l : lines) {
            String[] f = l.split(" ", 4);
            // "{ 0x1, 0x2 }" becomes "{0x1,0x2}", which is still a valid Java array initializer.
            String val = f[0].equals("int[]") ? f[3].replace(" ", "") : f[3];
            types.computeIfAbsent(f[1], k -> new StringBuilder()).append("    public static final ").append(f[0]).append(' ')
                    .append(f[2]).append(" = ").append(val).append(";\n");
            // Files that copyRes moved from navigation folders to xml folders also appear in
            // R.navigation with the same id.
            if (f[1].equals("xml") && navNames.contains(f[2]))
                types.computeIfAbsent("navigation", k -> new StringBuilder()).append("    public static final int ").append(f[2]).append(" = ").append(val).append(";\n");
        }
        StringBuilder sb = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
        types.forEach((t, body) -> sb.append("  public static final class ").append(t).append(" {\n").append(body).append("  }\n"));
        Path out = gen.resolve(pkg.replace('.', '/') + "/R.java");
        Files.createDirectories(out.getParent());
        Files.writeString(out, sb.append("}\n"));
        return out.toFile();
    }

    static void copyRes(Path src, Path out) throws IOException {
        for (Path f : files(src)) {
            String dir = f.getParent().getFileName().toString();
            Matcher v = Pattern.compile("-v(\\d+)$").matcher(dir);
            // Only a -v suffix at the end of the folder name counts: values-v31 and
            // drawable-night-v30 are dropped, while drawable-v21 is kept.
            if (v.find() && Integer.parseInt(v.group(1)) > 29) {
                log.println("dropped " + f);
                continue;
            }
            if (dir.startsWith("navigation")) {
                // Drops the ten letters of "navigation", so navigation-land becomes xml-land; for
                // nav_main.xml the name nav_main is recorded for writeR.
                dir = "xml" + dir.substring(10);
                navNames.add(f.getFileName().toString().replaceAll("\\..*", ""));
            }
            Path o = out.resolve(dir).resolve(f.getFileName());
            Files.createDirectories(o.getParent());
            if (!f.toString().endsWith(".xml")) Files.copy(f, o);
            else Files.writeString(o, rewriteXml(Files.readString(f), dir));
        }
    }

    static boolean fwHas(String type, String name) { return fwPublic.contains(type + "/" + name); }

    static final Pattern ANDROID_REF = Pattern.compile("[@?]android:(?:(\\w+)/)?([\\w.]+)");

    static boolean badRef(String v) {
        for (Matcher m = ANDROID_REF.matcher(v); m.find(); ) {
            // An untyped reference is checked as an attr, and id references always pass.
            String type = m.group(1) == null ? "attr" : m.group(1);
            if (!type.equals("id") && !fwHas(type, m.group(2))) return true;
        }
        return false;
    }

    static String rewriteXml(String t, String dir) {
        t = replaceAll(t, Pattern.compile("@macro/([\\w.]+)"), m -> {
            String v = m.group(0);
            // Follows a macro chain for at most ten steps, and an unknown name is left as is. If a
            // is @macro/b and b is @color/x, then @macro/a becomes @color/x.
            for (int i = 0; i < 10 && v.startsWith("@macro/"); i++) v = macros.getOrDefault(v.substring(7), v);
            return v;
        });
        t = t.replaceAll("@navigation/", "@xml/");
        if (!dir.startsWith("values")) {
            // Every id a file references is also declared by it this way; the manifest keeps its
            // @id references.
            if (!dir.equals("manifest")) t = t.replaceAll("\"@id/", "\"@+id/");
            boolean[] needApp = {false};
            // An android attribute the framework lacks moves to the app namespace when a library
            // declares it and the file isn't the manifest; otherwise it is dropped. An attribute
            // whose value names a missing framework resource is dropped too.
            t = replaceAll(t, Pattern.compile("\\s+android:([\\w]+)\\s*=\\s*\"([^\"]*)\""), m -> {
                if (!fwHas("attr", m.group(1))) {
                    if (!dir.equals("manifest") && libAttrs.contains(m.group(1))) {
                        needApp[0] = true;
                        log.println("android:" + m.group(1) + " -> app:" + m.group(1) + " in " + dir);
                        return " app:" + m.group(1) + "=\"" + m.group(2) + "\"";
                    }
                    log.println("dropped unknown android:" + m.group(1) + " in " + dir);
                    return "";
                }
                if (badRef(m.group(2))) {
                    log.println("dropped android:" + m.group(1) + "=" + m.group(2) + " in " + dir);
                    return "";
                }
                return m.group(0);
            });
            // Adds the namespace to the first tag that has whitespace after its name; <?xml and
            // <!-- don't match, because a letter must follow the <.
            if (needApp[0] && !t.contains("xmlns:app=")) t = t.replaceFirst("(<[A-Za-z][\\w.:-]*)(\\s)", "$1 xmlns:app=\"http://schemas.android.com/apk/res-auto\"$2");
            return t;
        }
        t = t.replaceAll("<macro\\s+name=\"[\\w.]+\"\\s*>[^<]*</macro>", "");
        // <id name="x"/> and its long form become items of type id.
        t = t.replaceAll("<id(\\s[^>]*?)\\s*/>", "<item type=\"id\"$1/>").replaceAll("<id(\\s[^>]*)>([^<]*)</id>", "<item type=\"id\"$1>$2</item>");
        // A dimen whose text ends in %, such as 50%, becomes a fraction item.
        t = t.replaceAll("<dimen(\\s[^>]*)>([^<]*%)</dimen>", "<item type=\"dimen\" format=\"fraction\"$1>$2</item>");
        // The navigation and macro types no longer exist after rewriting, so their public entries
        // are removed.
        t = t.replaceAll("<public\\s[^>]*type=\"(navigation|macro)\"[^>]*/>", "");
        t = replaceAll(t, Pattern.compile("<item\\s+name=\"([^\"]+)\"[^>]*>([^<]*)</item>"), m -> {
            String n = m.group(1);
            // Drops an item that names an android attr the framework lacks, or whose value
            // references a missing framework resource.
            if ((n.startsWith("android:") && !fwHas("attr", n.substring(8))) || badRef(m.group(2))) {
                log.println("dropped style item " + m.group(0).replaceAll("\\s+", " "));
                return "";
            }
            return m.group(0);
        });
        // Within each declare-styleable, a repeated attr keeps only its first occurrence. Android
        // attrs lose their format, and one the framework lacks becomes a local android_<name>
        // (android:foo becomes android_foo), which is collected for compat.xml.
        return replaceAll(t, Pattern.compile("(?s)(<declare-styleable\\b[^>]*>)(.*?)(</declare-styleable>)"), m -> {
            Set<String> seen = new HashSet<>();
            String body = replaceAll(m.group(2), Pattern.compile("(?s)<attr\\b[^>]*?/>|<attr\\b[^>]*?>.*?</attr>"), a -> {
                Matcher nm = Pattern.compile("name=\"([^\"]+)\"").matcher(a.group(0));
                if (!nm.find()) return a.group(0);
                String n = nm.group(1), s = a.group(0);
                if (!seen.add(n)) {
                    log.println("dropped duplicate attr " + n + " in " + m.group(1));
                    return "";
                }
                if (n.startsWith("android:")) {
                    s = s.replaceAll("\\s+format=\"[^\"]*\"", "");
                    if (!fwHas("attr", n.substring(8))) {
                        compatAttrs.add("android_" + n.substring(8));
                        s = "<attr name=\"android_" + n.substring(8) + "\"/>";
                    }
                }
                return s;
            });
            return m.group(1) + body + m.group(3);
        });
    }

    static String replaceAll(String t, Pattern p, java.util.function.Function<Matcher, String> f) {
        Matcher m = p.matcher(t);
        StringBuilder sb = new StringBuilder();
        while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(f.apply(m)));
        return m.appendTail(sb).toString();
    }

    static List<Path> files(Path dir) throws IOException {
        try (Stream<Path> s = Files.walk(dir)) {
            return s.filter(Files::isRegularFile).sorted().collect(Collectors.toList());
        }
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p, LinkOption.NOFOLLOW_LINKS)) return;
        try (Stream<Path> s = Files.walk(p)) {
            // Reverse order deletes children before their parents; the walk doesn't follow links,
            // so links in selected-src are removed and their targets are not.
            for (Path x : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(x);
        }
    }

    // ---------------- sources and natives ----------------
    static void selectSources() throws IOException {
        // Each non-blank line of sources.txt not starting with # is a glob over paths relative to
        // src/main/java. The matched files, then the stubs for paths no listed source took, become
        // symlinks in target/selected-src. A glob that matches nothing only prints a warning.
        Path sel = tgt.resolve("selected-src"), java = base.resolve("src/main/java");
        deleteTree(sel);
        Files.createDirectories(sel);
        Map<String, Path> chosen = new TreeMap<>();
        Path list = base.resolve("sources.txt");
        if (Files.isDirectory(java)) java = java.toRealPath();
        List<Path> all = Files.isDirectory(java) ? files(java) : List.of();
        if (Files.exists(list)) for (String g : Files.readAllLines(list)) {
            g = g.trim();
            if (g.isEmpty() || g.startsWith("#")) continue;
            PathMatcher pm = FileSystems.getDefault().getPathMatcher("glob:" + g);
            int n = 0;
            for (Path f : all) if (pm.matches(java.relativize(f))) { chosen.put(java.relativize(f).toString(), f); n++; }
            if (n == 0) System.out.println("android-prep: WARNING sources.txt glob matches nothing: " + g);
        }
        Path stubs = base.resolve("stubs");
        if (Files.isDirectory(stubs)) for (Path f : files(stubs))
            if (f.toString().matches(".*\\.(java|kt)$") && chosen.putIfAbsent(stubs.relativize(f).toString(), f) != null)
                log.println("stub shadowed by listed source: " + f);
        for (Map.Entry<String, Path> e : chosen.entrySet()) {
            Path l = sel.resolve(e.getKey());
            Files.createDirectories(l.getParent());
            Files.createSymbolicLink(l, e.getValue());
        }
        System.out.println("android-prep: " + chosen.size() + " source files selected");
    }

    static void natives() throws Exception {
        Path stubs = base.resolve("stubs"), nat = tgt.resolve("native");
        // Each .c file directly in stubs compiles with the JDK's JNI headers into
        // target/native/lib<name>.so, so audio.c becomes libaudio.so. A library newer than its
        // source is skipped, and a gcc failure stops the build.
        if (!Files.isDirectory(stubs)) return;
        String jh = System.getProperty("java.home");
        try (Stream<Path> s = Files.list(stubs)) {
            for (Path c : s.filter(x -> x.toString().endsWith(".c")).collect(Collectors.toList())) {
                Path so = nat.resolve("lib" + c.getFileName().toString().replaceAll("\\.c$", "") + ".so");
                if (Files.exists(so) && Files.getLastModifiedTime(so).compareTo(Files.getLastModifiedTime(c)) > 0) continue;
                Files.createDirectories(nat);
                Process p = new ProcessBuilder("gcc", "-shared", "-fPIC", "-O1", "-I" + jh + "/include", "-I" + jh + "/include/linux",
                        "-o", so.toString(), c.toString()).inheritIO().start();
                if (p.waitFor() != 0) throw new RuntimeException("gcc failed on " + c);
            }
        }
    }
}
