package com.velrovo.adminarchivos;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void launcherListsTheSavedFolderInTheSavedOrder() throws Exception {
        File root = tmp.newFolder("root");
        TestSupport.write(new File(root, "b.txt"), "1");
        TestSupport.write(new File(root, "a.txt"), "12345");
        new File(root, "zdir").mkdir();
        MainActivity activity = TestSupport.startMain(root, 3);
        assertEquals(Arrays.asList("zdir", "a.txt", "b.txt"), TestSupport.names(activity));
        assertEquals("root", activity.getTitle().toString());
    }
}
