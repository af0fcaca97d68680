/*
 * Reads and writes string, boolean and int options in INI files through IniEditor. A shared
 * instance, created lazily, loads config.ini from the external storage root once, and its getValue
 * overloads answer from that in-memory copy without ever reloading it. The static
 * getValueByFilename overloads instead open a fresh editor on the given path for each call, so
 * they see later writes on disk. setValueByFilename creates the parent directories and the file if
 * needed, then loads, sets and saves. Readers fall back to the caller's default when an option is
 * missing, and I/O errors are printed rather than thrown.
 */
package com.cx.customer.common.log;

import android.os.Environment;

import com.nikhaldimann.inieditor.IniEditor;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;

/**
 * INI 配置文件读写封装
 * */
public class CfgIni implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Null until the first getInstance call; after that every caller shares this one instance and
     * its loaded content.
     */
    static CfgIni ini = null;
    /**
     * Read only by the constructor, so a change made after the first getInstance call does not
     * affect the shared instance.
     */
    public static String filename = Environment.getExternalStorageDirectory() + File.separator + "config.ini";
    private IniEditor iniedit = null;

    private CfgIni()
    {
        iniedit = new IniEditor();

        try {
            // If loading fails, for example because the file does not exist, the stack trace is
            // printed and the editor stays empty, so every getValue returns its default.
            iniedit.load(new File(filename));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static CfgIni getInstance()
    {
        if ( ini == null )
        {
            ini = new CfgIni();
        }

        return ini;
    }

    public String getValue( String section, String option, String defaultOption ) {
        String tmp = iniedit.get(section, option);

        return tmp == null ? defaultOption : tmp;
    }

    public boolean getValue( String section, String option, boolean defaultOption ) {
        String tmp = iniedit.get(section, option);

        if (tmp == null) {
        return defaultOption;
        }

        // Only the exact lowercase text "true" gives true; "TRUE", "1" or "yes" give false, not
        // the default.
        return tmp.equals("true") ? true : false;
    }

    public int getValue( String section, String option, int defaultOption ) {
        String tmp = iniedit.get(section, option);

        if (tmp != null) {
            try {
            // "42" returns 42, while text such as "abc" is ignored and the default is returned.
            defaultOption = Integer.parseInt(tmp);
        } catch (NumberFormatException e) {
        }
        }

        return defaultOption;
    }

    public static int getValueByFilename(String path,
            String section, String option, int defaultOption) {
        int iRet = defaultOption;

        IniEditor users = new IniEditor();

        try {
            // Writes an empty file when the path is missing, so that the load below finds a file;
            // the lookup then finds nothing.
            createIniFile(path,users);
            users.load(path);
            String valuemsg = users.get(section, option);

            // A missing option gives null here, and parseInt(null) throws NumberFormatException;
            // the catch below then leaves iRet at the default.
            int value = Integer.parseInt(valuemsg);
            iRet = value;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return iRet;
    }

    public static String getValueByFilename(String path, String section,
            String option, String defaultOption) {
        String strRet = defaultOption;

        IniEditor users = new IniEditor();

        try {
            createIniFile(path,users);
            users.load(path);
            String value = users.get(section, option);
            if (value != null) {
                strRet = value;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return strRet;
    }

    public static boolean getValueByFilename(String path, String section,
            String option, boolean defaultOption) {
        boolean bRet = defaultOption;

        IniEditor users = new IniEditor();

        try {
            createIniFile(path,users);
            users.load(path);
            String valuemsg = users.get(section, option);

        if (valuemsg != null) {
            bRet = valuemsg.equals("true") ? true : false;
        } else {
            bRet = defaultOption;
        }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return bRet;
    }
    private static void createIniFile(String path,IniEditor users) {

        File f = new File(path);

        if (!f.exists()) {
        try {
            users.save(path);
        } catch (IOException e) {
            e.printStackTrace();
        }
        }
    }

    public static void setValueByFilename(String path, String section,
            String option, String value) {

        IniEditor users = new IniEditor();

        try {
            File file = new File(path);
            if (!file.exists()) {
                File dir = new File(file.getParent());
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                // Runs chmod on the parent directory as a separate process and waits for it; a
                // failure is only logged, and file creation still goes ahead.
                String[] command = {"chmod", "755", file.getParent()};
                try {
                    Process chmod = Runtime.getRuntime().exec(command);
                    chmod.waitFor();
                    chmod.destroy();
                } catch (Exception e) {
                    LogManager.LogShow(e);
                }
                file.createNewFile();
            }
            users.load(path);

            // The section is added first so that set has a section to write the option into.
            if (!users.hasSection(section)) {
                users.addSection(section);
            }

            users.set(section, option, value);
            // Rewrites the whole file: all the loaded content plus the new or replaced value.
            users.save(path);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

}
