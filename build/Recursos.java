// Build step run by exec-maven-plugin in generate-sources (single-file Java program, no other tool):
// unpacks the classes of the AARs that Maven copied to target/aars (and target/test-aars), copies their
// res/ with the rewrites that Debian's aapt v1 needs, runs aapt to make R and the resource apk, and writes
// the test_config.properties that Robolectric reads.
// Arguments: <project dir> <target dir> <framework-res.apk>
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class Recursos {
    /**
     * Set first thing in main from the first two arguments and made absolute, so the manifest and
     * apk paths passed to aapt and written into test_config.properties are full paths.
     */
    static Path projeto, alvo;

    public static void main(String[] args) throws Exception {
        projeto = Paths.get(args[0]).toAbsolutePath();
        alvo = Paths.get(args[1]).toAbsolutePath();
        String framework = args[2];
        Path manifesto = projeto.resolve("src/main/AndroidManifest.xml");
        Path resApp = projeto.resolve("src/main/res");
        Path geradoR = alvo.resolve("generated-sources/r");
        Path apk = alvo.resolve("resources.apk");

        // Each list holds only the .aar files, sorted by path. It is empty when the folder does
        // not exist, so a project without test AARs still runs.
        List<Path> aars = listar(alvo.resolve("aars"));
        List<Path> aarsTeste = listar(alvo.resolve("test-aars"));
        // If the stamp exists, the AARs are already unpacked; its text is the colon-separated
        // package list for --extra-packages. Unpacking runs only while the stamp is missing, so
        // AARs changed in target/aars are not unpacked again until it is deleted.
        Path carimbo = alvo.resolve("aars.carimbo");
        Path resLibs = alvo.resolve("aar-res");
        if (!Files.exists(carimbo)) {
            Set<String> lidos = new TreeSet<>();
            StringBuilder pacotes = new StringBuilder();
            for (Path aar : aars) {
                String pacote = desempacotar(aar, alvo.resolve("classes"), resLibs.resolve(nome(aar)), lidos);
                if (pacote != null) pacotes.append(pacote).append('\n');
            }
            for (Path aar : aarsTeste) {
                // Test AARs only add classes to test-classes: the null res skips resources and the
                // null set skips the R scan.
                desempacotar(aar, alvo.resolve("test-classes"), null, null);
            }
            // only the library packages whose R the bytecode reads get an R class
            StringBuilder usados = new StringBuilder();
            // Packages are dotted and lidos holds slash paths, so "androidx.core" is kept only if
            // "androidx/core" was seen. With no packages the split yields one empty string, which
            // lidos never holds, so the stamp is written empty.
            for (String p : pacotes.toString().split("\n")) {
                if (lidos.contains(p.replace('.', '/'))) usados.append(usados.length() > 0 ? ":" : "").append(p);
            }
            // Written even when empty, because the file's existence alone marks the unpacking as
            // done.
            Files.write(carimbo, usados.toString().getBytes(StandardCharsets.UTF_8));
        }
        // Read on every run, including runs that skipped unpacking.
        String extras = new String(Files.readAllBytes(carimbo), StandardCharsets.UTF_8);

        // Newest modification time among the manifest and every entry under src/main/res,
        // directories included; Files.walk throws if src/main/res does not exist.
        long recente = Math.max(Files.getLastModifiedTime(manifesto).toMillis(), maisRecente(resApp));
        Path assets = projeto.resolve("src/main/assets");
        if (Files.exists(assets)) recente = Math.max(recente, maisRecente(assets));
        // aapt runs when the apk is missing, older than any source file, or older than the stamp,
        // so a fresh unpack always regenerates R and the apk.
        if (!Files.exists(apk) || Files.getLastModifiedTime(apk).toMillis() < recente
                || Files.getLastModifiedTime(apk).toMillis() < Files.getLastModifiedTime(carimbo).toMillis()) {
            // Emptying the folder first drops R classes of packages no longer in the list.
            apagar(geradoR);
            Files.createDirectories(geradoR);
            // -m makes aapt create package folders under -J, and --auto-add-overlay lets later -S
            // folders add resources the first lacks. The first -S folder takes precedence, so the
            // app's res wins over library res of the same name.
            List<String> cmd = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                    "-M", manifesto.toString(), "-I", framework, "-J", geradoR.toString(), "-F", apk.toString(),
                    "-S", resApp.toString()));
            for (Path aar : aars) {
                Path r = resLibs.resolve(nome(aar));
                // An AAR without res, or whose res were all skipped as -v30 and higher, has no
                // folder and adds no -S.
                if (Files.exists(r)) { cmd.add("-S"); cmd.add(r.toString()); }
            }
            if (Files.exists(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
            if (!extras.isEmpty()) { cmd.add("--extra-packages"); cmd.add(extras); }
            // inheritIO sends aapt's output to the build log; a non-zero exit stops before R is
            // adjusted.
            Process p = new ProcessBuilder(cmd).inheritIO().start();
            if (p.waitFor() != 0) throw new IllegalStateException("aapt falhou");
            ajustarR(geradoR);
        }

        // Written on every run, even when aapt was skipped, under test-classes so it is on the
        // test classpath.
        Path config = alvo.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        // The app's own manifest is given as the merged manifest; no merging is done here.
        String props = "android_merged_manifest=" + manifesto + "\nandroid_resource_apk=" + apk
                + "\nandroid_custom_package=br.com.dravotec.sgientrega\n";
        Files.write(config, props.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Sorting fixes the unpack order and the -S order: when two AARs hold the same class file, the
     * later one's copy is kept.
     */
    static List<Path> listar(Path dir) throws IOException {
        if (!Files.exists(dir)) return new ArrayList<>();
        try (Stream<Path> s = Files.list(dir)) {
            return s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
    }

    static String nome(Path aar) {
        // Removes every ".aar" in the name, not just the suffix, e.g. "core-1.6.0.aar" gives
        // "core-1.6.0".
        return aar.getFileName().toString().replace(".aar", "");
    }

    static long maisRecente(Path dir) throws IOException {
        try (Stream<Path> s = Files.walk(dir)) {
            return s.mapToLong(p -> p.toFile().lastModified()).max().orElse(0);
        }
    }

    static void apagar(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse path order puts children before their parent, so each directory is empty
            // when it is deleted.
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }

    /** Unpacks classes.jar and libs/*.jar into classes, res/ (rewritten) into res; returns the AAR's package. */
    static String desempacotar(Path aar, Path classes, Path res, Set<String> lidos) throws IOException {
        String pacote = null;
        // Keys drop the "res/" prefix, e.g. "values/values.xml". XML is held as text to be
        // rewritten and the rest as bytes. The whole archive is read first because a macro from
        // any file applies to all of them.
        Map<String, String> valores = new LinkedHashMap<>();
        Map<String, byte[]> outros = new LinkedHashMap<>();
        try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(aar))) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                String n = e.getName();
                if (e.isDirectory()) continue;
                byte[] dados = zip.readAllBytes();
                if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                    extrairJar(dados, classes, lidos);
                } else if (n.equals("AndroidManifest.xml")) {
                    Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(new String(dados, StandardCharsets.UTF_8));
                    if (m.find()) pacote = m.group(1);
                } else if (res != null && n.startsWith("res/") && n.endsWith(".xml")) {
                    valores.put(n.substring(4), new String(dados, StandardCharsets.UTF_8));
                } else if (res != null && n.startsWith("res/")) {
                    outros.put(n.substring(4), dados);
                }
            }
        }
        // Test AARs and AARs without res return here, before any folder is created.
        if (res == null || (valores.isEmpty() && outros.isEmpty())) return pacote;
        // macros: @macro/x is replaced by its body
        Map<String, String> macros = new HashMap<>();
        // A macro's body runs up to the nearest </macro>, and DOTALL lets it span lines. A later
        // file's macro of the same name replaces an earlier one.
        Pattern macro = Pattern.compile("<macro name=\"([^\"]+)\">(.*?)</macro>\\s*", Pattern.DOTALL);
        for (Map.Entry<String, String> e : valores.entrySet()) {
            Matcher m = macro.matcher(e.getValue());
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
            // The definitions are removed from their file, so aapt never sees the macro elements.
            e.setValue(m.replaceAll(""));
        }
        for (Map.Entry<String, String> e : valores.entrySet()) {
            if (ignorar(e.getKey())) continue;
            String x = e.getValue();
            // Replaced only as whole element text ending at '<', like >@macro/x</item>, or as a
            // whole quoted attribute value "@macro/x".
            for (Map.Entry<String, String> m : macros.entrySet()) x = x.replace("@macro/" + m.getKey() + "<", m.getValue() + "<")
                    .replace("\"@macro/" + m.getKey() + "\"", "\"" + m.getValue() + "\"");
            // In values folders, <id name="a"/> and an empty <id> pair become <item type="id"
            // name="a"/>. The android:lStar attr declaration is dropped, and format is removed
            // from attrs naming android: attributes. A dimen ending in % becomes a fraction item,
            // e.g. <dimen name="d">50%</dimen> gives <item name="d" type="dimen"
            // format="fraction">50%</item>.
            if (e.getKey().startsWith("values")) {
                x = x.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
                        .replaceAll("<id name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>")
                        .replaceAll("<attr name=\"android:lStar\"\\s*/>", "")
                        .replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1")
                        .replaceAll("<attr format=\"[^\"]*\"\\s+(name=\"android:)", "<attr $1")
                        .replaceAll("<dimen name=\"([^\"]+)\">([^<]*%)</dimen>", "<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>");
            } else {
                // In layouts and other folders, a reference "@id/x" becomes "@+id/x", so aapt
                // creates an id that no values file declares.
                x = x.replace("\"@id/", "\"@+id/");
            }
            Path p = res.resolve(e.getKey());
            Files.createDirectories(p.getParent());
            Files.write(p, x.getBytes(StandardCharsets.UTF_8));
        }
        for (Map.Entry<String, byte[]> e : outros.entrySet()) {
            // Non-XML files follow the same -v30 rule.
            if (ignorar(e.getKey())) continue;
            Path p = res.resolve(e.getKey());
            Files.createDirectories(p.getParent());
            Files.write(p, e.getValue());
        }
        return pacote;
    }

    /** Folders qualified -v30 and higher use attributes that the Android 10 framework lacks. */
    static boolean ignorar(String caminho) {
        // Looks only at the folder before the first '/', so the entry must sit in a folder. The
        // first -v<digits> decides: "values-v31" is skipped, while "values-night-v8" and "layout"
        // are kept.
        Matcher m = Pattern.compile("-v(\\d+)").matcher(caminho.substring(0, caminho.indexOf('/')));
        return m.find() && Integer.parseInt(m.group(1)) >= 30;
    }

    /**
     * Matches a lowercase slash package of two or more segments just before "/R$". For example,
     * the descriptor "Landroidx/core/R$styleable;" gives "androidx/core". Uses of R itself, with
     * no '$', are not counted.
     */
    static final Pattern LEITURA_R = Pattern.compile("([a-z][a-z0-9_]*(?:/[a-z][a-z0-9_]*)+)/R\\$");

    static void extrairJar(byte[] jar, Path destino, Set<String> lidos) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(jar))) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                // META-INF entries are not copied; a later jar's file with the same name
                // overwrites an earlier one.
                if (e.isDirectory() || e.getName().startsWith("META-INF/")) continue;
                byte[] dados = zip.readAllBytes();
                if (lidos != null && e.getName().endsWith(".class")) {
                    // ISO-8859-1 maps every byte to one char, so the class bytes can be scanned as
                    // text without decoding errors.
                    Matcher m = LEITURA_R.matcher(new String(dados, StandardCharsets.ISO_8859_1));
                    while (m.find()) lidos.add(m.group(1));
                }
                Path p = destino.resolve(e.getName());
                Files.createDirectories(p.getParent());
                Files.write(p, dados);
            }
        }
    }

    /** Drops aapt's comments and adds ColorStateListItem_android_lStar, which core's code reads. */
    static void ajustarR(Path dir) throws IOException {
        Pattern lstar = Pattern.compile("public static final int ColorStateListItem_lStar = (\\d+);");
        try (Stream<Path> s = Files.walk(dir)) {
            // Each R.java under the folder is adjusted, one per package from the manifest and
            // --extra-packages.
            for (Path p : s.filter(x -> x.toString().endsWith("R.java")).collect(Collectors.toList())) {
                String x = new String(Files.readAllBytes(p), StandardCharsets.UTF_8);
                x = x.replaceAll("(?s)/\\*.*?\\*/", "");
                Matcher m = lstar.matcher(x);
                // Added only where ColorStateListItem_lStar exists and android_lStar does not, so
                // rerunning changes nothing. "ColorStateListItem_lStar = 3;" gains
                // "ColorStateListItem_android_lStar = 3;". aapt does not emit that field because
                // the values rewrite dropped the android:lStar attr.
                if (m.find() && !x.contains("ColorStateListItem_android_lStar")) {
                    x = m.replaceFirst(m.group(0) + "\n        public static final int ColorStateListItem_android_lStar = " + m.group(1) + ";");
                }
                Files.write(p, x.getBytes(StandardCharsets.UTF_8));
            }
        }
    }
}
