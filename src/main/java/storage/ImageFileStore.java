package storage;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The saved drawings: PNG files in the app's files/images folder.
 */
public class ImageFileStore {
    private final File folder;

    public ImageFileStore(Context context) {
        folder = new File(context.getFilesDir(), "images");
        folder.mkdirs();
    }

    public void saveImage(String name, ByteArrayOutputStream image) throws IOException {
        try (FileOutputStream out = new FileOutputStream(getFile(name))) {
            image.writeTo(out);
        }
    }

    /**
     * An empty name would name the folder itself, so it deletes nothing; an unknown name is no error.
     */
    public void deleteImage(String name) {
        if (!name.isEmpty()) {
            getFile(name).delete();
        }
    }

    public File getFile(String name) {
        return new File(folder, name);
    }

    /**
     * The names start with "SHAREDIMG" and the save time, so the reverse order lists the newest first.
     */
    public List<String> listImages() {
        String[] names = folder.list();
        Arrays.sort(names, Collections.reverseOrder());
        return Arrays.asList(names);
    }
}
