/*
 * Serves Android AAR libraries to Maven as plain jars that can go on a class path. findArtifact
 * handles classifier-less jar or aar requests: it finds the AAR in the local repository, downloads
 * it when absent, and passes it to unpack, which extracts it once beside the AAR and returns its
 * classes.jar. A jar request is taken over only when no real jar is stored locally and the
 * neighbouring POM declares aar packaging. Every other request, or one made with no repository
 * session, returns null, so Maven resolves it as usual.
 */
package co.evlera.build.aar;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.Pattern;
import java.util.zip.*;
import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Singleton;
import org.apache.maven.plugin.LegacySupport;
import org.apache.maven.project.MavenProject;
import org.eclipse.aether.DefaultRepositorySystemSession;
import org.eclipse.aether.RepositorySystem;
import org.eclipse.aether.RepositorySystemSession;
import org.eclipse.aether.artifact.Artifact;
import org.eclipse.aether.artifact.DefaultArtifact;
import org.eclipse.aether.repository.RemoteRepository;
import org.eclipse.aether.repository.WorkspaceReader;
import org.eclipse.aether.repository.WorkspaceRepository;
import org.eclipse.aether.resolution.ArtifactRequest;

/**
 * Serves Android AARs to Maven as plain jars: any request for g:a:jar:v whose POM says
 * packaging=aar (the usual untyped transitive reference in Google's POMs), and any request for
 * g:a:aar:v, is answered with the AAR's classes.jar, unpacked next to the AAR in the local
 * repository (folder a-v.aar.d/, which also keeps res/, AndroidManifest.xml, R.txt for aapt).
 */
@Named("ide")
@Singleton
public class AarWorkspaceReader implements WorkspaceReader {
    /**
     * Searched over the raw POM text rather than parsed XML; spaces inside the element are
     * allowed, so <packaging> aar </packaging> matches.
     */
    private static final Pattern AAR_PACKAGING = Pattern.compile("<packaging>\\s*aar\\s*</packaging>");
    private final WorkspaceRepository repo = new WorkspaceRepository("aar-classes");
    private final RepositorySystem system;
    private final LegacySupport legacy;

    @Inject
    public AarWorkspaceReader(RepositorySystem system, LegacySupport legacy) {
        this.system = system;
        this.legacy = legacy;
    }

    @Override public WorkspaceRepository getRepository() { return repo; }
    @Override public List<String> findVersions(Artifact artifact) { return Collections.emptyList(); }

    @Override
    public File findArtifact(Artifact a) {
        String ext = a.getExtension();
        // Only unclassified jar or aar requests are handled; a sources jar or a pom request
        // returns null.
        if (!a.getClassifier().isEmpty() || !("jar".equals(ext) || "aar".equals(ext))) return null;
        RepositorySystemSession session = legacy.getRepositorySession();
        if (session == null) return null;
        File base = session.getLocalRepository().getBasedir();
        // The same coordinates with extension aar, used both to find the AAR locally and to
        // download it.
        Artifact aar = new DefaultArtifact(a.getGroupId(), a.getArtifactId(), "", "aar", a.getVersion());
        File aarFile = new File(base, session.getLocalRepositoryManager().getPathForLocalArtifact(aar));
        if ("jar".equals(ext)) {
            File jar = new File(base, session.getLocalRepositoryManager().getPathForLocalArtifact(a));
            // A real jar already in the local repository wins, since returning null lets Maven use
            // it.
            if (jar.isFile()) return null;
            File pom = new File(aarFile.getParentFile(), a.getArtifactId() + "-" + a.getVersion() + ".pom");
            // The POM must sit beside the AAR as a-v.pom, for example core-1.2.0.pom; if it is
            // missing or not aar-packaged, the jar is left to Maven.
            if (!isAarPom(pom)) return null;
        }
        try {
            if (!aarFile.isFile()) aarFile = download(session, aar);
            return unpack(aarFile);
        } catch (Exception e) {
            // A download or unpack failure becomes an unchecked error that names the artifact,
            // instead of falling back to null.
            throw new IllegalStateException("aar-classpath-extension: cannot provide " + a + ": " + e, e);
        }
    }

    private static boolean isAarPom(File pom) {
        if (!pom.isFile()) return false;
        try {
            return AAR_PACKAGING.matcher(new String(Files.readAllBytes(pom.toPath()), StandardCharsets.UTF_8)).find();
        } catch (IOException e) {
            return false;
        }
    }

    private File download(RepositorySystemSession session, Artifact aar) throws Exception {
        // The copied session has no workspace reader, so resolving the AAR cannot call back into
        // findArtifact.
        DefaultRepositorySystemSession plain = new DefaultRepositorySystemSession(session);
        plain.setWorkspaceReader(null);
        List<RemoteRepository> repos = new ArrayList<>();
        MavenProject p = legacy.getSession() == null ? null : legacy.getSession().getCurrentProject();
        if (p != null) repos.addAll(p.getRemoteProjectRepositories());
        // Maven Central is the only source when there is no current project or it declares no
        // repositories.
        if (repos.isEmpty()) repos.add(new RemoteRepository.Builder("central", "default", "https://repo.maven.apache.org/maven2").build());
        return system.resolveArtifact(plain, new ArtifactRequest(aar, repos, null)).getArtifact().getFile();
    }

    /** Unpacks the whole AAR once into a-v.aar.d/ (atomic rename) and returns its classes.jar. */
    static synchronized File unpack(File aarFile) throws IOException {
        // Extraction folder next to the AAR: core-1.2.0.aar becomes core-1.2.0.aar.d.
        File dir = new File(aarFile.getPath() + ".d");
        File classes = new File(dir, "classes.jar");
        // The folder appears only through the final move, so an existing classes.jar means an
        // earlier unpack finished.
        if (classes.isFile()) return classes;
        // Created in the AAR's own directory so the atomic move below stays on one file system.
        File tmp = Files.createTempDirectory(aarFile.getParentFile().toPath(), ".unpack").toFile();
        try (ZipInputStream zin = new ZipInputStream(new BufferedInputStream(new FileInputStream(aarFile)))) {
            for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
                Path out = tmp.toPath().resolve(e.getName()).normalize();
                // An entry whose normalized path leaves the temporary folder, such as ../x, is
                // skipped.
                if (!out.startsWith(tmp.toPath())) continue;
                if (e.isDirectory()) { Files.createDirectories(out); continue; }
                Files.createDirectories(out.getParent());
                Files.copy(zin, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
        File tmpClasses = new File(tmp, "classes.jar");
        if (!tmpClasses.isFile()) { // an AAR without code: give Maven an empty jar
            try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(tmpClasses))) {
                z.putNextEntry(new ZipEntry("META-INF/"));
                z.closeEntry();
            }
        }
        try {
            // Publishes the whole folder in one step, so no caller sees a half-written
            // classes.jar.
            Files.move(tmp.toPath(), dir.toPath(), StandardCopyOption.ATOMIC_MOVE);
        } catch (IOException raced) {
            // A failed move is accepted only if classes.jar now exists, meaning another process
            // put its copy in place first.
            if (!classes.isFile()) throw raced;
        }
        return classes;
    }
}
