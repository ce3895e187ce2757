/*
 * Two Robolectric tests for the IR library. One starts IRManager from an empty databases folder,
 * reads brands and models, and parses the JSON request built for an A/C key. The other sorts brand
 * entries with PinyinComparator.
 */
package vv.irlib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Environment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import vv.tool.tool.tool_md5;

@RunWith(RobolectricTestRunner.class)
public class IRManagerTest {
    /** The shipped database (res/raw/ir) and code files (assets/ircodes.zip): brand, model, A/C code. */
    @Test
    public void readsShippedDatabaseAndBuildsAirConditionerCode() {
        Context context = RuntimeEnvironment.getApplication();
        // IRManager keeps its database under /data/data/<package>/databases, as on a device
        File dir = new File("/data" + Environment.getDataDirectory().getAbsolutePath() + "/"
                + context.getPackageName() + "/databases");
        dir.mkdirs();
        // Deleting any copy left by an earlier run makes getInstance start from the shipped data.
        new File(dir, IRManager.DB_NAME).delete();
        IRManager ir = IRManager.getInstance(context);

        assertArrayEquals(new String[] { "Generic" }, ir.getBrandsArray(1));
        assertArrayEquals(new String[] { "M1" }, ir.getModelArray(1, "Generic"));
        ACItem ac = new ACItem();
        ac.key = 1; // mode key: line mode + 2 of the 14-line code file
        ac.mode = 2;
        // getACCrtlCode returns a JSON string, and it is parsed to check data, msg and the
        // signature.
        JsonObject req = JsonParser.parseString(ir.getACCrtlCode("M1", ac, "dev9", "3")).getAsJsonObject();
        assertEquals("1303", req.get("data").getAsString()); // line 4 "13,03", format "0-0" = codes as they are
        assertEquals("c2d.sendmatch", req.get("msg").getAsString());
        // k is the MD5 of "msg|t_s|device id". It is rebuilt from the request's own timestamp, so
        // the test doesn't depend on the clock.
        assertEquals(tool_md5.getMD5Str("c2d.sendmatch|" + req.get("t_s").getAsLong() + "|dev9"),
                req.get("k").getAsString());
    }

    /** Brands sort by their pinyin initials, "@" first and "#" last. */
    @Test
    public void sortsBrandsByPinyin() {
        List<BrandsSortModel> list = new ArrayList<>();
        // converterToFirstSpell supplies each name's sort letters; the Latin name is included to
        // see where it falls among them.
        for (String name : new String[] { "美的", "TCL", "海尔", "格力" }) {
            list.add(new BrandsSortModel(name, PinyinUtils.converterToFirstSpell(name)));
        }
        // "#" is inserted first and "@" appended last, so the comparator has to move both.
        list.add(0, new BrandsSortModel("other", "#"));
        list.add(new BrandsSortModel("recent", "@"));

        Collections.sort(list, new PinyinComparator());

        List<String> names = new ArrayList<>();
        for (BrandsSortModel m : list) {
            names.add(m.getName());
        }
        // Sorting by initials: 格力 (g) before 海尔 (h) before 美的 (m) before TCL (t).
        assertEquals(Arrays.asList("recent", "格力", "海尔", "美的", "TCL", "other"), names);
    }
}
