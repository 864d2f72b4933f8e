/*
 * Stores and reads files by plain name inside the app's private files directory. Bitmaps are
 * decoded with BitmapFactory and written as PNG or JPEG bytes; other values go through Java object
 * serialization. Callers create a new instance for each operation, and the stream and path fields
 * are reset at the start of each serialization call. Most failures are printed and turned into
 * null or a no-op rather than thrown.
 */
package com.cyvitia.word_royale.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class FileCache{
    
    private ObjectInputStream objectInput;
    
    private ObjectOutputStream objectOutput;
    
    private FileInputStream inputStream;
    private FileOutputStream outputStream;
    private Object loadedObject;
    private String filePath;
    private Context context;

    public FileCache(Context context) {
        this.context = context;
    }

    /**
     * Deletes the cache file with the given name from the app's files directory.
     */
    public void delete(String filePath) {
        // File.delete reports failure by returning false, which is ignored, so deleting a missing
        // file does nothing.
        File tempFile = new File(context.getApplicationContext().getFilesDir().getAbsolutePath(), filePath);
        try {
            tempFile.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the file is missing, and BitmapFactory also yields null for bytes it
     * cannot decode, so the two cases look the same to callers.
     */
    public Bitmap loadBitmap(String url) {
        File tempFile = new File(context.getApplicationContext().getFilesDir().getAbsolutePath() + "/" + url);
        if (tempFile.exists()) {
            try {
                return BitmapFactory.decodeFile(tempFile.getAbsolutePath());
            } catch(Exception e) {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Loads the cached object from the file with the given name.
     *
     * @return the cached object
     */
    public Object readObject2(String filePath) {
        // Fields are cleared first, so a failed call returns null instead of an object from an
        // earlier call on this instance.
        this.loadedObject = null;
        objectInput = null;
        inputStream = null;
        try {
            this.filePath = context.getApplicationContext().getFilesDir().getAbsolutePath()+"/"+filePath;
            //open file streams
            inputStream = new FileInputStream(this.filePath);
            objectInput = new ObjectInputStream(inputStream);
            //deserialize the object
            this.loadedObject = objectInput.readObject();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            // Closing the ObjectInputStream also closes the file stream beneath it. The file
            // stream is closed directly only when the object stream was never built, for example
            // when the stream header could not be read.
            if(objectInput != null){
                try {
                    objectInput.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return this.loadedObject;
    }

    /**
     * Creates or overwrites the named file with the compressed bitmap: PNG when isBonus is true,
     * otherwise JPEG at quality 100. A compression error is swallowed and leaves an empty byte
     * array to be written. IOExceptions from the write other than FileNotFoundException reach the
     * caller.
     */
    public void saveBitmap(Bitmap bmp, boolean isBonus, String url) throws IOException {
        final File tempFile = new File(context.getApplicationContext().getFilesDir().getAbsolutePath(), url);
        try {
            tempFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            if(isBonus){
                bmp.compress(Bitmap.CompressFormat.PNG, 0 /*ignored for PNG*/, bytes);
            }else {
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
            }
        } catch (Exception e) {

        }
        //write the bytes in file
        FileOutputStream fo = null;
        try {
            byte[] byteArray = bytes.toByteArray();
            fo = new FileOutputStream(tempFile);
            fo.write(byteArray);
            fo.flush();
            fo.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (fo != null) {
                try {
                    fo.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Serializes one object into the named file and replaces its contents. The JSON caches store
     * strings here, which readObject2 returns unchanged. Errors are printed and not thrown, so
     * callers get no signal when a write fails.
     */
    public void writeObject2(Object inputObject, String filePath) {
        objectOutput = null;
        outputStream = null;
        try {
            this.filePath = context.getApplicationContext().getFilesDir().getAbsolutePath()+"/"+filePath;
            //open file streams
            outputStream = new FileOutputStream(this.filePath);
            objectOutput = new ObjectOutputStream(outputStream);

            //write data
            objectOutput.writeObject(inputObject);
            //flush stream to file
            outputStream.getFD().sync();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing the object stream also closes the file stream under it.
            if(objectOutput != null){
                try {
                    objectOutput.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
