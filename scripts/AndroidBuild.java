import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build step run by Maven in generate-sources (see pom.xml and shared/ANDROID-BUILD.md):
 * unzips the AARs' classes into target/classes (test-only AARs into target/test-classes), copies their
 * res/ and assets/ aside, pins the committed R.java ids with a generated public.xml, runs Debian's aapt v1
 * into target/resources.ap_ and target/generated-sources/r, and writes Robolectric's test_config.properties.
 * Skips itself when none of its inputs changed.
 */
public class AndroidBuild {
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    static Path base, target;

    public static void main(String[] args) throws Exception {
        base = Paths.get(args[0]).toAbsolutePath();
        target = base.resolve("target");
        Path res = base.resolve("src/main/res"), manifest = base.resolve("src/main/AndroidManifest.xml");
        List<Path> runtime = aars("aar-runtime.txt"), test = new ArrayList<>(aars("aar-test.txt"));
        test.removeAll(runtime);
        Path stamp = target.resolve("android-build.stamp");
        long newest = Stream.of(res, base.resolve("src/main/assets"), manifest, base.resolve("scripts"),
                base.resolve("src/main/java/com/zenvafen/app/R.java"))
                .filter(Files::exists).mapToLong(AndroidBuild::newest).max().orElse(0);
        String inputs = runtime + "\n" + test;
        if (Files.exists(stamp) && Files.getLastModifiedTime(stamp).toMillis() > newest
                && Files.readString(stamp).equals(inputs) && Files.exists(target.resolve("resources.ap_"))
                && Files.exists(target.resolve("classes/androidx/core/app/ActivityCompat.class"))) {
            System.out.println("android resources up to date");
            return;
        }
        Path work = target.resolve("aar");
        deleteTree(work);
        Path assets = Files.createDirectories(work.resolve("assets"));
        copyTree(base.resolve("src/main/assets"), assets);
        List<String> resDirs = new ArrayList<>(), packages = new ArrayList<>();
        Set<String> ids = new TreeSet<>();
        collectIds(res, ids);
        int n = 0;
        for (Path aar : runtime) unpack(aar, work.resolve("" + n++), target.resolve("classes"), resDirs, packages, assets, ids);
        for (Path aar : test) unpack(aar, work.resolve("" + n++), target.resolve("test-classes"), null, null, null, null);

        Path pub = Files.createDirectories(work.resolve("public/values"));
        Files.writeString(pub.resolve("public.xml"), publicXml(res, ids));
        Path idsDir = Files.createDirectories(work.resolve("ids/values"));
        StringBuilder idXml = new StringBuilder("<resources>\n");
        for (String id : ids) idXml.append("<item type=\"id\" name=\"").append(id).append("\"/>\n");
        Files.writeString(idsDir.resolve("ids.xml"), idXml.append("</resources>\n").toString());

        Path rOut = target.resolve("generated-sources/r");
        deleteTree(rOut);
        Files.createDirectories(rOut);
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-crunch",
                "-M", manifest.toString(), "-I", FRAMEWORK, "-F", target.resolve("resources.ap_").toString(),
                "-J", rOut.toString(), "-S", work.resolve("public").toString(), "-S", res.toString()));
        for (String d : resDirs) { cmd.add("-S"); cmd.add(d); }
        cmd.addAll(List.of("-S", work.resolve("ids").toString(), "-A", assets.toString()));
        Set<String> used = referencedPackages(target.resolve("classes"), packages);
        if (!used.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", used)); }
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
        // the committed R.java files hold the app's ids; aapt's copies would be duplicate classes
        Files.deleteIfExists(rOut.resolve("com/zenvafen/app/R.java"));
        Files.deleteIfExists(rOut.resolve("com/teltenor/packinghttp/R.java"));

        Path config = Files.createDirectories(target.resolve("test-classes/com/android/tools"));
        Files.writeString(config.resolve("test_config.properties"),
                "android_merged_manifest=" + manifest + "\nandroid_resource_apk=" + target.resolve("resources.ap_")
                        + "\nandroid_custom_package=com.zenvafen.app\n");
        String jars = Files.exists(target.resolve("jar-compile.txt")) ? Files.readString(target.resolve("jar-compile.txt")).trim() : "";
        Files.writeString(target.resolve("cp.txt"), target.resolve("classes") + File.pathSeparator + jars);
        Files.writeString(stamp, inputs);
    }

    static List<Path> aars(String file) throws IOException {
        Path f = target.resolve(file);
        if (!Files.exists(f)) return List.of();
        return Arrays.stream(Files.readString(f).trim().split(File.pathSeparator))
                .filter(s -> !s.isBlank()).map(Paths::get).collect(Collectors.toList());
    }

    static void unpack(Path aar, Path dir, Path classes, List<String> resDirs, List<String> packages,
                      Path assets, Set<String> ids) throws IOException {
        Files.createDirectories(classes);
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            for (ZipEntry e : Collections.list(zip.entries())) {
                String name = e.getName();
                if (e.isDirectory()) continue;
                if (name.equals("classes.jar") || (name.startsWith("libs/") && name.endsWith(".jar"))) {
                    extractJar(zip.getInputStream(e), classes);
                } else if (resDirs != null && name.startsWith("res/")) {
                    Path out = dir.resolve(name);
                    Files.createDirectories(out.getParent());
                    byte[] data = zip.getInputStream(e).readAllBytes();
                    if (name.endsWith(".xml")) {
                        String xml = new String(data, "UTF-8");
                        if (name.startsWith("res/values")) {
                            xml = xml.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
                                    .replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1")
                                    .replaceAll("<attr format=\"[^\"]*\"\\s+(name=\"android:)", "<attr $1");
                        }
                        Matcher m = Pattern.compile("@\\+id/([A-Za-z0-9_]+)").matcher(xml);
                        while (m.find()) ids.add(m.group(1));
                        data = xml.getBytes("UTF-8");
                    }
                    Files.write(out, data);
                } else if (assets != null && name.startsWith("assets/")) {
                    Path out = assets.resolve(name.substring(7));
                    Files.createDirectories(out.getParent());
                    Files.copy(zip.getInputStream(e), out, StandardCopyOption.REPLACE_EXISTING);
                } else if (packages != null && name.equals("AndroidManifest.xml")) {
                    Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(new String(zip.getInputStream(e).readAllBytes(), "UTF-8"));
                    if (m.find()) packages.add(m.group(1));
                }
            }
        }
        if (resDirs != null && Files.isDirectory(dir.resolve("res"))) resDirs.add(dir.resolve("res").toString());

    }

    static void extractJar(InputStream in, Path classes) throws IOException {
        ZipInputStream jar = new ZipInputStream(in);
        for (ZipEntry e; (e = jar.getNextEntry()) != null; ) {
            if (e.isDirectory() || e.getName().startsWith("META-INF/") && !e.getName().startsWith("META-INF/services")) continue;
            Path out = classes.resolve(e.getName());
            Files.createDirectories(out.getParent());
            Files.copy(jar, out, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /** Library packages whose R classes the unpacked classes name (constant-pool strings like androidx/appcompat/R$attr). */
    static Set<String> referencedPackages(Path classes, List<String> packages) throws IOException {
        Set<String> found = new TreeSet<>();
        Pattern ref = Pattern.compile("([A-Za-z0-9_/]+)/R\\$");
        try (Stream<Path> files = Files.walk(classes)) {
            for (Path f : (Iterable<Path>) files.filter(x -> x.toString().endsWith(".class"))::iterator) {
                Matcher m = ref.matcher(new String(Files.readAllBytes(f), "ISO-8859-1"));
                while (m.find()) found.add(m.group(1).replace('/', '.'));
            }
        }
        found.retainAll(packages);
        found.remove("com.zenvafen.app");
        return found;
    }

    /** A public.xml pinning each committed R.java id whose resource exists in the app's res. */
    static String publicXml(Path res, Set<String> ids) throws IOException {
        Map<String, Set<String>> present = new HashMap<>();
        present.put("id", ids);
        try (Stream<Path> files = Files.walk(res)) {
            for (Path f : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                String dir = f.getParent().getFileName().toString().split("-")[0];
                String name = f.getFileName().toString().replaceAll("\\..*$", "");
                if (dir.equals("values")) {
                    Matcher m = Pattern.compile("<(string|color|style|dimen|array|string-array|integer|bool|item type=\"id\")\\s+name=\"([^\"]+)\"")
                            .matcher(Files.readString(f));
                    while (m.find()) {
                        String type = m.group(1).startsWith("item") ? "id" : m.group(1).equals("string-array") ? "array" : m.group(1);
                        present.computeIfAbsent(type, k -> new HashSet<>()).add(m.group(2).replace('.', '_'));
                    }
                } else {
                    present.computeIfAbsent(dir, k -> new HashSet<>()).add(name);
                }
            }
        }
        Map<String, String> styleNames = new HashMap<>();
        try (Stream<Path> files = Files.walk(res)) {
            for (Path f : (Iterable<Path>) files.filter(x -> x.getParent().getFileName().toString().startsWith("values"))::iterator) {
                Matcher m = Pattern.compile("<style\\s+name=\"([^\"]+)\"").matcher(Files.readString(f));
                while (m.find()) styleNames.put(m.group(1).replace('.', '_'), m.group(1));
            }
        }
        StringBuilder out = new StringBuilder("<resources>\n");
        Set<String> done = new HashSet<>();
        for (String rFile : List.of("src/main/java/com/zenvafen/app/R.java", "src/main/java/com/teltenor/packinghttp/R.java")) {
            String type = null;
            for (String line : Files.readAllLines(base.resolve(rFile))) {
                Matcher c = Pattern.compile("static final class (\\w+)").matcher(line);
                if (c.find()) { type = c.group(1); continue; }
                Matcher f = Pattern.compile("static int (\\w+) = (\\d+);").matcher(line);
                if (!f.find() || type == null || type.equals("anim")) continue;
                String name = f.group(1);
                if (!present.getOrDefault(type, Set.of()).contains(name) || !done.add(type + "/" + name)) continue;
                String resName = type.equals("style") ? styleNames.getOrDefault(name, name) : name;
                out.append("<public type=\"").append(type).append("\" name=\"").append(resName)
                        .append("\" id=\"0x").append(Long.toHexString(Long.parseLong(f.group(2)))).append("\"/>\n");
            }
        }
        return out.append("</resources>\n").toString();
    }

    static void collectIds(Path res, Set<String> ids) throws IOException {
        if (!Files.isDirectory(res)) return;
        try (Stream<Path> files = Files.walk(res)) {
            for (Path f : (Iterable<Path>) files.filter(x -> x.toString().endsWith(".xml"))::iterator) {
                Matcher m = Pattern.compile("@\\+id/([A-Za-z0-9_]+)").matcher(Files.readString(f));
                while (m.find()) ids.add(m.group(1));
            }
        }
    }

    static long newest(Path p) {
        try (Stream<Path> s = Files.walk(p)) {
            return s.mapToLong(x -> x.toFile().lastModified()).max().orElse(0);
        } catch (IOException e) {
            return Long.MAX_VALUE;
        }
    }

    static void copyTree(Path from, Path to) throws IOException {
        if (!Files.isDirectory(from)) return;
        try (Stream<Path> s = Files.walk(from)) {
            for (Path f : (Iterable<Path>) s::iterator) {
                Path out = to.resolve(from.relativize(f).toString());
                if (Files.isDirectory(f)) Files.createDirectories(out);
                else Files.copy(f, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            for (Path f : (Iterable<Path>) s.sorted(Comparator.reverseOrder())::iterator) Files.delete(f);
        }
    }
}
