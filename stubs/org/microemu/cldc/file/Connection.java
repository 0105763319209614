/*
 * Stand-in for the phone's file:// connection, which MicroEmulator looks up under this class
 * name. "file://NAME" is the file NAME in the folder of the Siemens file stand-in (system
 * property "siemens.files", "files" in the working directory when unset); its output stream
 * creates or replaces that file.
 */
package org.microemu.cldc.file;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.StreamConnection;

import org.microemu.microedition.io.ConnectionImplementation;

public class Connection implements ConnectionImplementation, StreamConnection {
    private File file;

    public javax.microedition.io.Connection openConnection(String name, int mode, boolean timeouts) {
        file = new File(System.getProperty("siemens.files", "files"), name.substring("file://".length()));
        return this;
    }

    public InputStream openInputStream() throws IOException {
        return new FileInputStream(file);
    }

    public DataInputStream openDataInputStream() throws IOException {
        return new DataInputStream(openInputStream());
    }

    public OutputStream openOutputStream() throws IOException {
        file.getParentFile().mkdirs();
        return new FileOutputStream(file);
    }

    public DataOutputStream openDataOutputStream() throws IOException {
        return new DataOutputStream(openOutputStream());
    }

    public void close() {
    }
}
