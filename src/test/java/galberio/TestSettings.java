package galberio;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Properties;
import java.util.stream.Stream;

import galberio.configuration.Configuration;

import org.apache.log4j.PropertyConfigurator;

/**
 * Test helper: points Configuration at the shipped config/, or at a copy of it with some settings
 * changed, so that the programs, which read config/ themselves, run under those settings.
 */
public class TestSettings {

    static final String SHIPPED = System.getProperty("user.dir") + "/config";

    public static void reset() {
        PropertyConfigurator.configure(SHIPPED + "/logs.prop");
        Configuration.Path = SHIPPED;
        Configuration.Create();
    }

    /** Copies config/ into dir, sets each "key=value" there and makes it the configuration. */
    public static void use(File dir, String... settings) throws IOException {
        Path from = new File(SHIPPED).toPath();
        try (Stream<Path> files = Files.walk(from)) {
            for (Path p : (Iterable<Path>) files::iterator) {
                Path to = dir.toPath().resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) Files.createDirectories(to);
                else Files.copy(p, to, StandardCopyOption.REPLACE_EXISTING);
            }
        }
        File prop = new File(dir, Configuration.FileName);
        Properties p = new Properties();
        try (FileInputStream in = new FileInputStream(prop)) {
            p.load(in);
        }
        for (String s : settings) {
            p.setProperty(s.substring(0, s.indexOf('=')), s.substring(s.indexOf('=') + 1));
        }
        try (FileOutputStream out = new FileOutputStream(prop)) {
            p.store(out, null);
        }
        Configuration.Path = dir.getPath();
        Configuration.Create();
    }
}
