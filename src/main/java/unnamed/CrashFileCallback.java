/*
 * Receives the crash report file once CrashHandler2 is told that writing has finished.
 */
package unnamed;

import java.io.File;

public interface  CrashFileCallback {
    void onCrashFile(File file);
}
