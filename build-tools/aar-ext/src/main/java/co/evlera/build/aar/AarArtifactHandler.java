package co.evlera.build.aar;

import javax.inject.Named;
import javax.inject.Singleton;
import org.apache.maven.artifact.handler.DefaultArtifactHandler;

/**
 * type=aar is mapped to extension "jar": a typed reference (&lt;type&gt;aar&lt;/type&gt;) and an untyped one to the same
 * AAR then have the same conflict key g:a:jar, so Maven picks ONE version of it, and the file (classes.jar)
 * comes from {@link AarWorkspaceReader}. Such dependencies go on the compile and test class paths.
 */
@Named("aar")
@Singleton
public class AarArtifactHandler extends DefaultArtifactHandler {
    public AarArtifactHandler() {
        super("aar");
        setExtension("jar");
        setLanguage("java");
        setAddedToClasspath(true);
    }
}
