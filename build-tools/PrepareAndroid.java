// Build step for Maven (run by exec-maven-plugin): unpacks the AAR libraries that
// maven-dependency-plugin copied, puts their classes on the class path, rewrites their
// resources into a form that Debian's aapt (v1) accepts, and runs aapt once for the app and
// every library package: R.java for each package and the resource package Robolectric loads.
// Usage: java PrepareAndroid.java <basedir> <aar dir> <framework-res.apk>
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

public class PrepareAndroid {
    public static void main(String[] args) throws Exception {
        // The base directory is made absolute because its paths are written into the aapt command
        // and the Robolectric properties file, so neither depends on the working directory.
        Path base = Paths.get(args[0]).toAbsolutePath();
        Path aars = Paths.get(args[1]);
        Path target = base.resolve("target");
        Path resRoot = target.resolve("aar-res");
        Path apk = target.resolve("resources.ap_");
        // The run is skipped only when resources.ap_ exists and is newer than every file under
        // src/main (paths containing /java/ are ignored by newest) and every file in the AAR
        // directory, so a change to Java source alone never reruns aapt.
        if (Files.exists(apk) && newest(base.resolve("src/main")) < Files.getLastModifiedTime(apk).toMillis()
                && newest(aars) < Files.getLastModifiedTime(apk).toMillis()) {
            return; // nothing changed since the last run
        }
        List<String> packages = new ArrayList<>();
        List<String> resDirs = new ArrayList<>();
        List<Path> list = new ArrayList<>();
        try (DirectoryStream<Path> ds = Files.newDirectoryStream(aars, "*.aar")) { ds.forEach(list::add); }
        // Sorting fixes the order in which libraries are unpacked and their -S directories and
        // packages are added, whatever order the directory listing returns.
        Collections.sort(list);
        for (Path aar : list) {
            // replace removes every ".aar" in the name, not only the suffix; for example
            // "appcompat-1.2.0.aar" gives "appcompat-1.2.0".
            String name = aar.getFileName().toString().replace(".aar", "");
            // Test-only libraries (androidx.test) go on the test class path.
            Path classes = target.resolve(name.startsWith("androidx.test") ? "test-classes" : "classes");
            // This matches the folder the res/ entries are written to below, because out is
            // resRoot/name plus an entry name that begins with "res/".
            Path res = resRoot.resolve(name).resolve("res");
            boolean hasRes = false;
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    String n = e.getName();
                    if (e.isDirectory()) continue;
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        // All AARs unpack into the same classes folder with REPLACE_EXISTING, so
                        // when two jars hold the same class, the copy from the AAR that sorts last
                        // wins.
                        unjar(zip.getInputStream(e), classes);
                    } else if (n.equals("AndroidManifest.xml")) {
                        String m = new String(zip.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8);
                        // Only the first package="..." attribute found in the manifest text
                        // counts, and a manifest without one adds no package.
                        Matcher pm = Pattern.compile("package=\"([^\"]+)\"").matcher(m);
                        if (pm.find()) packages.add(pm.group(1));
                    } else if (n.startsWith("res/") && !skipFolder(n) && !name.startsWith("androidx.test")) {
                        byte[] data = zip.getInputStream(e).readAllBytes();
                        Path out = resRoot.resolve(name).resolve(n);
                        Files.createDirectories(out.getParent());
                        if (n.endsWith(".xml")) {
                            // Only XML is rewritten; images and other binary resources are copied
                            // byte for byte.
                            data = fixXml(new String(data, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
                        }
                        Files.write(out, data);
                        // hasRes is set only after a resource file is written, so a library with
                        // classes only, or with every resource skipped, adds no -S directory.
                        hasRes = true;
                    }
                }
            }
            if (hasRes) resDirs.add(res.toString());
        }
        // This must follow the loop because FRACTIONS is filled by fixXml across all libraries,
        // and a reference in one library may name a dimen declared in another.
        fixFractionReferences(resRoot);
        Path gen = target.resolve("generated-sources/r");
        Files.createDirectories(gen);
        // -f overwrites old output, -m writes R.java into package folders under -J, and
        // --auto-add-overlay lets the library directories add resources the app does not declare.
        List<String> cmd = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", args[2], "-J", gen.toString(), "-F", apk.toString(),
                "-A", base.resolve("src/main/assets").toString(), "-S", base.resolve("src/main/res").toString()));
        // Library folders follow the app's own res folder, in the sorted AAR order.
        for (String r : resDirs) { cmd.add("-S"); cmd.add(r); }
        // The LinkedHashSet drops duplicate packages and keeps first-seen order; the app's own
        // package is removed because aapt already writes its R from -M.
        LinkedHashSet<String> extra = new LinkedHashSet<>(packages);
        extra.remove("com.obrivio.hindikeyboardforandroid");
        cmd.add("--extra-packages");
        cmd.add(String.join(":", extra));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // inheritIO sends aapt's output to the build log, and a non-zero exit fails the build
        // before the properties file is written.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
        // Robolectric reads where the manifest and the resource package are from this file.
        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml")
                + "\nandroid_resource_apk=" + target.resolve("resources.ap_")
                + "\nandroid_custom_package=com.obrivio.hindikeyboardforandroid\n");
    }

    static long newest(Path dir) throws IOException {
        try (var walk = Files.walk(dir)) {
            // The walk includes directories as well as files; an empty stream gives 0, and the
            // result is the newest last-modified time in milliseconds.
            return walk.filter(f -> !f.toString().contains("/java/"))
                    .mapToLong(f -> f.toFile().lastModified()).max().orElse(0);
        }
    }

    // aapt's framework is API 29: folders for API 30 and newer are left out.
    static boolean skipFolder(String n) {
        // For example, "res/values-v31/values.xml" gives 31 and is skipped,
        // "res/values-night-v29/x.xml" gives 29 and is kept, and "res/layout/a.xml" has no -v
        // suffix and is kept.
        Matcher m = Pattern.compile("^res/[^/]*-v(\\d+)/").matcher(n);
        return m.find() && Integer.parseInt(m.group(1)) >= 30;
    }

    static String fixXml(String s) {
        // This turns <id name="x"/>, and on the next line the empty <id name="x"></id> form, into
        // <item type="id" name="x"/>.
        s = s.replaceAll("<id name=(\"[^\"]+\")\\s*/>", "<item type=\"id\" name=$1/>");
        s = s.replaceAll("<id name=(\"[^\"]+\")>\\s*</id>", "<item type=\"id\" name=$1/>");
        // This removes the format attribute from attr elements that name an android: attribute,
        // whether format comes after the name or before it.
        s = s.replaceAll("(<attr name=\"android:[^\"]+\") format=\"[^\"]+\"", "$1")
                .replaceAll("<attr format=\"[^\"]+\" (name=\"android:[^\"]+\")", "<attr $1");
        // Every quoted "@id/ reference becomes "@+id/, which declares the id where it is used;
        // references outside quotes are left as they are.
        s = s.replace("\"@id/", "\"@+id/");
        // For example, <dimen name="w">50%</dimen> records "w" and becomes <item type="fraction"
        // name="w">50%</item>; the value must be digits and dots followed by %.
        Matcher m = Pattern.compile("<dimen name=\"([^\"]+)\">([0-9.]+%)</dimen>").matcher(s);
        while (m.find()) FRACTIONS.add(m.group(1));
        // replaceAll resets the matcher, so the find loop above does not change what is replaced.
        return m.replaceAll("<item type=\"fraction\" name=\"$1\">$2</item>");
    }

    /**
     * This is filled by every fixXml call in one run and read afterwards by fixFractionReferences.
     */
    static final Set<String> FRACTIONS = new HashSet<>();

    // A percentage dimen became a fraction: its references follow it.
    static void fixFractionReferences(Path root) throws IOException {
        if (FRACTIONS.isEmpty()) return;
        List<Path> files = new ArrayList<>();
        try (var walk = Files.walk(root)) { walk.filter(f -> f.toString().endsWith(".xml")).forEach(files::add); }
        for (Path f : files) {
            String s = Files.readString(f), t = s;
            // Matching on the closing < or " keeps names that are prefixes of others apart: with
            // "w" recorded, "@dimen/w2\"" contains neither "@dimen/w<" nor "@dimen/w\"", so it is
            // left alone.
            for (String name : FRACTIONS) t = t.replace("@dimen/" + name + "<", "@fraction/" + name + "<")
                    .replace("@dimen/" + name + "\"", "@fraction/" + name + "\"");
            // A file is rewritten only when at least one reference changed.
            if (!t.equals(s)) Files.writeString(f, t);
        }
    }

    static void unjar(InputStream in, Path dir) throws IOException {
        ZipInputStream z = new ZipInputStream(in);
        for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
            // Jar META-INF entries, such as manifests and signatures, are not copied into the
            // class folders.
            if (e.isDirectory() || e.getName().startsWith("META-INF/")) continue;
            Path out = dir.resolve(e.getName());
            Files.createDirectories(out.getParent());
            // Files.copy reads only up to the end of the current zip entry, so the loop moves on
            // to the next one.
            Files.copy(z, out, StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
