/*
 * Checks two FileTools and ConfigManager rules across AppHost.reset(): clearing the app folders
 * removes ordinary files but keeps those ending in .temp, and a stored GUID is still there after a
 * restart.
 */
package com.caltavex.nine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.caltavex.nine.support.config.ConfigManager;
import com.caltavex.nine.support.file.FileTools;
import com.caltavex.nine.support.system.SystemTools;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** The app's own folders and the id that analytics reports it under. */
@RunWith(RobolectricTestRunner.class)
public class SupportRulesTest {
    @Before
    public void setUp() throws Exception {
        AppHost.reset();
    }

    @Test
    public void clearingTheFoldersKeepsOnlyTempFiles() throws Exception {
        File used = new File(FileTools.PHONE_DIR, "used.jpg");
        // The .temp name is the only difference from used.jpg, and it decides which file survives.
        File temp = new File(FileTools.PHONE_DIR, "loading.temp");
        assertTrue(used.createNewFile());
        assertTrue(temp.createNewFile());
        FileTools.clearDirectories(AppHost.app());
        assertFalse(used.exists());
        assertTrue(temp.exists());
    }

    @Test
    public void theStoredGuidStaysAcrossStarts() throws Exception {
        ConfigManager.getInstance().setGuid("5F0C2A9E7D1B4E3A8C6F0B2D4E6A8C0E");
        // The reset in between means SystemTools must read the GUID from storage that outlives a
        // restart.
        AppHost.reset();
        assertEquals("5F0C2A9E7D1B4E3A8C6F0B2D4E6A8C0E", SystemTools.getInstance().getGUID());
    }
}
