/*
 * Reads public.xml and checks that every pinned resource's R field holds the pinned id and that
 * this id resolves back to the same type and name; the count check fails the test if too few
 * entries match.
 */
package com.minetix.jpy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    /** Each resource that public.xml pins is compiled under the id and the name that R.java gives it. */
    @Test
    public void pinnedResourcesCarryTheirRNames() throws Exception {
        // The relative path resolves from the working directory, so the test must run from the
        // module's root.
        String pins = new String(Files.readAllBytes(Paths.get("src/main/res/values/public.xml")), StandardCharsets.UTF_8);
        // The pattern only matches attributes in the order type, name, id; entries written in
        // another order are skipped and not counted.
        Matcher pin = Pattern.compile("<public type=\"(\\w+)\" name=\"([\\w.]+)\" id=\"0x(\\w+)\"").matcher(pins);
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        int count = 0;
        while (pin.find()) {
            String type = pin.group(1);
            String name = pin.group(2);
            // R field names use underscores where resource names have dots.
            int field = Class.forName("com.minetix.jpy.R$" + type).getField(name.replace('.', '_')).getInt(null);
            // parseUnsignedInt takes any 8-digit hex id, including values above Integer.MAX_VALUE
            // that parseInt would reject.
            assertEquals(type + "/" + name, Integer.parseUnsignedInt(pin.group(3), 16), field);
            assertEquals("com.minetix.jpy:" + type + "/" + name, resources.getResourceName(field));
            count++;
        }
        assertTrue(count > 200);
    }
}
