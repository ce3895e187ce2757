/*
 * Loads an infrared remote-code catalogue once and answers lookups from memory. The first
 * getInstance call runs the constructor, which copies the bundled ir.db into the app's databases
 * folder if absent, reads four tables into lists and closes the database. It then copies
 * ircodes.zip from assets to external storage and unpacks it. Later lookups use those lists plus
 * per-model text files from the unpacked folder: getACCrtlCode turns an air-conditioner state into
 * signed JSON, and getID ranks formats against a captured hex code.
 */
package vv.irlib;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.dallatia.rxcam.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.LineNumberReader;
import java.io.OutputStream;
import java.util.ArrayList;

import vv.irlib.Bean.SendMatchBean;
import vv.tool.tool.AntZipUtils;
import vv.tool.tool.tool_md5;

/**
 * If ir.db could not be opened the lists stay null, and getBrandsArray, getModelArray and
 * getACCrtlCode then return null.
 */
public class IRManager {
  /**
   * Chunk size for copying the raw ir.db resource, set to 400000 bytes in the constructor; the zip
   * copy uses its own 1 KB buffer.
   */
  private final int BUFFER_SIZE;
  /**
   * Both are overwritten by the constructor. DB_PATH becomes "/data" + data directory + package +
   * "/databases", for example /data/data/<package>/databases when the data directory is /data.
   */
  public static String PACKAGE_NAME = "";
  public static String DB_PATH = "";
  public static final String CODES_PATH = "p2pview_codes";
  public static final String CODES_DIR = "ircodes";
  public static final String DB_NAME = "ir.db";
  private static IRManager instance = null;

  /**
   * Closed right after the tables are read and never reopened, so lookups work only from the
   * cached lists.
   */
  private SQLiteDatabase database;
  private Context mContext;

  private ArrayList<IrDevicesItem> devicesItems;
  private ArrayList<IrBrandsItem> brandsItems;

  private ArrayList<IrFormatsItem> formatsItems;
  private ArrayList<IrModelItem> modelItems;

  /**
   * Tables must be read before closeDatabase. The code-file copy runs afterwards even if the
   * database failed to open, and its IO errors are printed rather than thrown, so construction
   * still completes.
   */
  private void readIrdata() {
    database = this.openDatabase(DB_PATH + "/" + DB_NAME);
    initIrData();
    closeDatabase();
    try {
      this.copyBigDataToSD();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  private void initIrData() {
    if (database != null) {
      devicesItems = getDevices();
      modelItems = getModel();
      brandsItems = getBrands();
      formatsItems = getFormats();
    }
  }

  private void closeDatabase() {
    if (database != null) {
      database.close();
    }
  }

  /**
   * Copies the raw ir resource to dbfile only when no file exists there, so an existing file is
   * opened as is; logs and returns null if the copy fails.
   */
  private SQLiteDatabase openDatabase(String dbfile) {
    try {
      if (!(new File(dbfile).exists())) { // 判断数据库文件是否存在，若不存在则执行导入，否则直接打开数据库
        new File(dbfile).getParentFile().mkdirs();
        InputStream is = mContext.getResources().openRawResource(
            R.raw.ir); // 欲导入的数据库
        FileOutputStream fos = new FileOutputStream(dbfile);
        byte[] buffer = new byte[BUFFER_SIZE];
        int count = 0;
        while ((count = is.read(buffer)) > 0) {
          fos.write(buffer, 0, count);
        }
        fos.close();
        is.close();
      }
      SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(dbfile, null);
      return db;
    } catch (FileNotFoundException e) {
      Log.e("Database", "File not found");
      e.printStackTrace();
    } catch (IOException e) {
      Log.e("Database", "IO exception");
      e.printStackTrace();
    }
    return null;
  }

  /**
   * Returns rows of {fid as decimal text, matchs} for formats of device_id with non-empty matchs,
   * in list order. The result is null only when formats were never loaded, and empty when none
   * match.
   */
  private String[][] getAllMaches(int device_id) {
    if (formatsItems != null) {

      ArrayList<IrFormatsItem> formatsItems_tem = new ArrayList<IrFormatsItem>();
      for (int i = 0; i < formatsItems.size(); i++) {
        if (formatsItems.get(i).device_id == device_id
            && !(TextUtils.isEmpty(formatsItems.get(i).matchs))) {
          formatsItems_tem.add(formatsItems.get(i));
        }
      }
      String[][] results = new String[formatsItems_tem.size()][2];

      for (int i = 0; i < formatsItems_tem.size(); i++) {
        int fid = formatsItems_tem.get(i).fid;
        String matchs = formatsItems_tem.get(i).matchs;
        results[i][0] = fid + "";
        results[i][1] = matchs;
        Log.e("DEBUG", "fid   " + fid + "      " + matchs);
      }

      return results;
    } else {
      return null;
    }

  }

  /**
   * Reads the whole device table by column name; an empty table yields an empty list because
   * moveToFirst fails. The other table readers follow the same pattern.
   */
  private ArrayList<IrDevicesItem> getDevices() {

    if (database != null) {
      Cursor cursor = database.query("device", null, null, null, null, null, null);
      if (cursor == null)
        return null;
      int rows = cursor.getCount();
      ArrayList<IrDevicesItem> devices = new ArrayList<>(rows);
      if (cursor.moveToFirst()) {
        do {
          String device_name = cursor.getString(cursor.getColumnIndex("device_name"));
          String description = cursor.getString(cursor.getColumnIndex("description"));
          int id = cursor.getInt(cursor.getColumnIndex("id"));
          Log.e("DEBUG", "id   " + id + "   name " + device_name + "     description " + description);
          IrDevicesItem item = new IrDevicesItem();
          item.id = id;
          item.device_name = device_name;
          item.description = description;
          devices.add(item);
        } while (cursor.moveToNext());
      }
      return devices;
    } else {
      return null;
    }

  }

  private ArrayList<IrFormatsItem> getFormats() {

    if (database != null) {
      Cursor cursor = database.query("formats", null, null, null, null, null, null);
      if (cursor == null)
        return null;
      int rows = cursor.getCount();
      ArrayList<IrFormatsItem> items = new ArrayList<>(rows);
      if (cursor.moveToFirst()) {
        do {
          int id = cursor.getInt(cursor.getColumnIndex("id"));
          int device_id = cursor.getInt(cursor.getColumnIndex("device_id"));
          String c3rv = cursor.getString(cursor.getColumnIndex("c3rv"));
          String format_name = cursor.getString(cursor.getColumnIndex("format_name"));
          int fid = cursor.getInt(cursor.getColumnIndex("fid"));
          String format_string = cursor.getString(cursor.getColumnIndex("format_string"));
          String matchs = cursor.getString(cursor.getColumnIndex("matchs"));
          IrFormatsItem item = new IrFormatsItem();
          item.id = id;
          item.device_id = device_id;
          item.c3rv = c3rv;
          item.fid = fid;
          item.format_name = format_name;
          item.format_string = format_string;
          item.matchs = matchs;
          items.add(item);
        } while (cursor.moveToNext());
      }
      return items;
    } else {
      return null;
    }

  }

  private ArrayList<IrModelItem> getModel() {
    if (database != null) {
      Cursor cursor = database.query("model", null, null, null, null, null, null);
      if (cursor == null)
        return null;
      int rows = cursor.getCount();
      ArrayList<IrModelItem> items = new ArrayList<>(rows);
      if (cursor.moveToFirst()) {
        do {
          int id = cursor.getInt(cursor.getColumnIndex("id"));
          int device_id = cursor.getInt(cursor.getColumnIndex("device_id"));
          String m_code = cursor.getString(cursor.getColumnIndex("m_code"));
          String m_format_id = cursor.getString(cursor.getColumnIndex("m_format_id"));
          int m_key_squency = cursor.getInt(cursor.getColumnIndex("m_key_squency"));
          String m_keyfile = cursor.getString(cursor.getColumnIndex("m_keyfile"));
          String m_label = cursor.getString(cursor.getColumnIndex("m_label"));
          String m_search_string = cursor.getString(cursor.getColumnIndex("m_search_string"));
          IrModelItem item = new IrModelItem();
          item.device_id = device_id;
          item.m_code = m_code;
          item.m_format_id = m_format_id;
          item.m_key_squency = m_key_squency;
          item.m_keyfile = m_keyfile;
          item.m_label = m_label;
          item.m_search_string = m_search_string;
          items.add(item);
        } while (cursor.moveToNext());
      }
      return items;
    } else {
      return null;
    }

  }

  private ArrayList<IrBrandsItem> getBrands() {

    if (database != null) {
      Cursor cursor = database.query("brands", null, null, null, null, null, null);
      if (cursor == null)
        return null;
      int rows = cursor.getCount();
      ArrayList<IrBrandsItem> items = new ArrayList<>(rows);
      if (cursor.moveToFirst()) {
        do {
          String brandname = cursor.getString(cursor.getColumnIndex("brandname"));
          String model_list = cursor.getString(cursor.getColumnIndex("model_list"));
          int device_id = cursor.getInt(cursor.getColumnIndex("device_id"));
          IrBrandsItem item = new IrBrandsItem();
          item.brandname = brandname;
          item.device_id = device_id;
          item.model_list = model_list;
          items.add(item);
        } while (cursor.moveToNext());
      }
      return items;
    } else {
      return null;
    }
  }

  private String getTextLine(String fileName, int index) throws IOException {
    File file = new File(fileName);
    FileReader reader = new FileReader(file);
    LineNumberReader lineReader = new LineNumberReader(reader);
    String strLine = "";
    int i = 0;
    while (strLine != null) {
      i++;
      strLine = lineReader.readLine();
      if (i == index) {
        break;
      }
    }
    lineReader.close();
    reader.close();
    return strLine;
  }

  /**
   * Fills names from the last slot backwards, so brands A, B, C for the device give count 3 and
   * the array [C, B, A]; the result is null when nothing matches.
   */
  public String[] getBrandsArray(int device_id) {
    if (null == brandsItems)
      return null;

    int count = 0;
    for (int i = 0; i < brandsItems.size(); i++) {
      if (brandsItems.get(i).device_id == device_id) {
        count++;
      }
    }
    if (count <= 0)
      return null;
    String[] names = new String[count];

    for (int i = 0; i < brandsItems.size(); i++) {
      if (brandsItems.get(i).device_id == device_id) {
        count--;
        names[count] = brandsItems.get(i).brandname;
      }
    }

    return names;
  }

  /**
   * Only the first row matching both device and brand is used.
   */
  public String[] getModelArray(int device_id, String brand) {
    if (null == brandsItems)
      return null;
    for (int i = 0; i < brandsItems.size(); i++) {
      if (brandsItems.get(i).device_id == device_id && brandsItems.get(i).brandname.equals(brand)) {
        return brandsItems.get(i).model_list.split(",");
      }
    }

    return null;
  }

  /**
   * Searches only models with device_id 1 and the given m_code. Each match against a format with
   * the same fid overwrites s, so the last one wins. An IOException from the code file is printed,
   * not thrown.
   */
  public String getACCrtlCode(String model, ACItem acItem, String dev_id, String ir_addr) {
    String s = null;
    if (modelItems != null) {
      for (int i = 0; i < modelItems.size(); i++) {
        if (modelItems.get(i).device_id == 1) { // 空调
          if (modelItems.get(i).m_code.equals(model)) {
            int index = 0;
            IrModelItem modelItem = modelItems.get(i);
            // m_key_squency selects how the state maps to a 1-based line of the code file; any
            // other value leaves index 0, for which getTextLine returns null.
            switch (modelItem.m_key_squency) {
            // Mixed-radix index whose strides fit onoff 0-1, mode 0-4, temperature 0-14, windspeed
            // 0-3, winddirection 0-4 and key 0-4. For example, onoff 1, mode 2, temperature 10,
            // windspeed 1, direction 0 and key 3 give 7500+3000+1000+25+0+3+1 = 11529.
            case 15000:
              index = index + acItem.onoff * 7500 + acItem.mode * 1500 + acItem.temperature * 100
                  + acItem.windspeed * 25 + acItem.winddirection * 5 + acItem.key + 1;
              break;
            // Same scheme over 3000 lines with no key digit: onoff 0, mode 1, temperature 5,
            // windspeed 2 and direction 3 give 300+100+10+3+1 = 414.
            case 3000:
              index = index + acItem.onoff * 1500 + acItem.mode * 300 + acItem.temperature * 20
                  + acItem.windspeed * 5 + acItem.winddirection + 1;
              break;
            case 14: // 索引表的方式计算
              switch (acItem.key) {
              case 0: // 开关键
                index = 1;
                break;
              case 1: // 模式
                index = index + acItem.mode + 2;
                break;
              case 2: // 温度模式
                index = index + acItem.temperatureMode + 7;
                break;
              case 3: // 风速
                index = index + acItem.windspeed + 9;
                break;
              case 4: // 摆风键
                if (acItem.winddirection != 0) { // 摆风
                  index = index + 14;
                } else {
                  index = index + 13;
                }
                break;
              }
              break;
            }
            Log.e("DEBUG", "index " + index);
            try {
              // Always resolves under the AC folder: <external
              // storage>/p2pview_codes/ircodes/AC/codes/<m_keyfile>.txt.
              String filePath = getCodeFilePath(1, modelItem.m_keyfile);
              Log.e("DEBUG", "filePath " + filePath);
              Log.e("DEBUG", "modelItem.m_format_id " + modelItem.m_format_id);
              String c3rv_code = getTextLine(filePath, index); // 遥控码
              for (int j = 0; j < formatsItems.size(); j++) {
                if (formatsItems.get(j).device_id != modelItem.device_id) // 匹配设备ID
                  continue;
                if (formatsItems.get(j).fid == Integer.parseInt(modelItem.m_format_id)) { // 匹配格式ID

                  IrFormatsItem formatsItem = formatsItems.get(j);
                  Log.e("DEBUG", "format String " + formatsItem.format_string);
                  Log.e("DEBUG", "format c3rv " + formatsItem.c3rv);
                  Log.e("DEBUG", "format code " + c3rv_code);

                  String decodes = getDecodes(c3rv_code, formatsItem.format_string, formatsItem.c3rv);

                  Log.e("DEBUG", "decodes " + decodes);

                  SendMatchBean matchBean = new SendMatchBean();
                  // t_s is in whole seconds, and k is the MD5 of "c2d.sendmatch|<t_s>|<dev_id>".
                  long time = System.currentTimeMillis() / 1000;
                  matchBean.msg = "c2d.sendmatch";
                  matchBean.data = decodes;
                  matchBean.dev_id = dev_id;
                  matchBean.ir_addr = ir_addr;
                  matchBean.t_s = time;
                  matchBean.k = tool_md5.getMD5Str(matchBean.msg + "|" + matchBean.t_s + "|"
                      + matchBean.dev_id);
                  Gson gson = new GsonBuilder().create();
                  s=gson.toJson(matchBean);
                }
              }
            } catch (IOException e) {
              e.printStackTrace();
            }
          }
        }
      }
    }
    return s;
  }

  public void getCodes(int device_id, String model) {
  }

  /**
   * Each "a-b" pair of c3rv (split on |) writes the next b code values into format slots from a
   * onward, then appends the whole format array; a "0-0" pair appends the raw code values instead.
   * Code "A,B,C", format "x,y,z,w" and c3rv "1-2" give "xABw", while "0-0" gives "ABC". format is
   * changed in place and m carries over, so later pairs keep earlier substitutions and take later
   * code values.
   */
  private String getDecodes(String c3rv_code, String format_str, String c3rv) {
    String[] code = c3rv_code.split(","); // 匹配值
    String[] format = format_str.split(","); // 格式字符串
    String[] rv = c3rv.split("\\|"); // 组合1

    String s = "";
    int m = 0;
    for (int i = 0; i < rv.length; i++) {
      String[] position = rv[i].split("-");
      int a = Integer.parseInt(position[0]);
      int b = Integer.parseInt(position[1]);
      if (b == 0 && a == 0) {
        for (int j = 0; j < code.length; j++) {
          s = s + code[j];
        }
      } else {
        for (int k = 0; k < b; k++) {
          format[a] = code[m];
          a++;
          m++;
        }
        for (int k = 0; k < format.length; k++) {
          s = s + format[k];
        }
      }
    }
    return s;
  }

  /**
   * Builds <external storage>/p2pview_codes/ircodes/<device folder>/codes/<model>.txt, creating
   * the p2pview_codes folder along the way.
   */
  private String getCodeFilePath(int dev_id, String model) throws IOException {
    return isExistDir(CODES_PATH) + "/" + CODES_DIR + "/" + getDevModString(dev_id) + "/codes/"
        + model + ".txt";
  }

  /**
   * mkdirs returns false when the folder already exists; createNewFile then also returns false for
   * that path, and both results are ignored.
   */
  private String isExistDir(String path) throws IOException {
    File file = new File(Environment.getExternalStorageDirectory(), path);
    boolean exists = file.mkdirs();
    if (!exists) {
      exists = file.createNewFile();
    }
    return file.getAbsolutePath();
  }

  /**
   * Skips only when both ircodes.zip and the ircodes/ folder exist, so losing either one redoes
   * the copy and the unpack. An unpack failure is printed, not thrown.
   */
  private void copyBigDataToSD() throws IOException {
    String path = isExistDir(CODES_PATH);
    String name = path + "/" + CODES_DIR + ".zip";
    String name1 = path + "/" + CODES_DIR + "/";
    if (fileIsExists(name) && fileIsExists(name1)) {
      return;
    }

    OutputStream myOutput = new FileOutputStream(name);
    InputStream myInput = mContext.getAssets().open(CODES_DIR + ".zip");
    byte[] buffer = new byte[1024];
    int length = myInput.read(buffer);
    while (length > 0) {
      myOutput.write(buffer, 0, length);
      length = myInput.read(buffer);
    }
    myOutput.flush();
    myInput.close();
    myOutput.close();
    Log.e("DEBUG", "拷贝codes.zip成功");
    try {
      AntZipUtils.uncompressFile(name, name1);
    } catch (Exception e) {
      e.printStackTrace();
    }
    Log.e("DEBUG", "解压codes.zip成功");
  }

  /**
   * Any exception while checking counts as absent.
   */
  public boolean fileIsExists(String strFile) {
    try {
      File f = new File(strFile);
      if (!f.exists()) {
        return false;
      }
    } catch (Exception e) {
      return false;
    }
    return true;
  }

  /**
   * Ids 1-8 map to code folder names; any other id falls back to "AC".
   */
  public String getDevModString(int a) {
    String devString = "AC";
    switch (a) {
    case 1:
      devString = "AC";
      break;
    case 2:
      devString = "TV";
      break;
    case 3:
      devString = "STB";
      break;
    case 4:
      devString = "DVD";
      break;
    case 5:
      devString = "FAN";
      break;
    case 6:
      devString = "ACL";
      break;
    case 7:
      devString = "IPTV";
      break;
    case 8:
      devString = "TYY";
      break;
    }
    return devString;
  }

  /**
   * Both strings are comma-separated hex bytes turned into decimal text. Entries 0-29 and 32-33
   * are read, so each needs at least 34 entries. Each format of dev_id with match data gets a
   * score, the rows are sorted by score, and the top five come back as "fid--score" lines.
   */
  public String getID(String codeString, int dev_id) {
    // Column 0 holds the score and column 1 the fid, with room fixed at 500 candidates.
    String[][] ids = new String[500][2];

    String[] str = codeString.split(",");
    for (int l = 0; l < str.length; l++) {
      str[l] = Integer.toString(Integer.parseInt(str[l], 16));
    }

    String[][] match_format = getAllMaches(dev_id); // 获取所有fid和匹配值
    int nums = match_format.length;
    // 计算各组匹配值与字符串匹配的百分比
    for (int j = 0; j < match_format.length; j++) {
      Log.e("DEBUG", "getID  " + match_format[j][1]);
      String[] temp = match_format[j][1].split(",");
      for (int k = 0; k < temp.length; k++) {
        temp[k] = Integer.toString(Integer.parseInt(temp[k], 16));
      }
      int percent = 0;
      // Equal entries 32 and 33 earn 600 here and, since their combined value is then equal too,
      // another 1000 below.
      if (temp[32].equals(str[32]) && temp[33].equals(str[33])) { // 引导码完全匹配
        percent = percent + 600; // 加权
      }
      // Compares up to 15 16-bit values built from entry pairs 0-1, 2-3 and so on. Both zero adds
      // 100 and ends the loop. Both non-zero with smaller/larger above 0.6 adds 50, so 900 against
      // 1200 (0.75) scores and 500 against 1000 (0.5) does not.
      for (int i = 0; i < 15; i++) {
        int s1 = Integer.parseInt(str[i * 2]) * 256 + Integer.parseInt(str[i * 2 + 1]);
        int s2 = Integer.parseInt(temp[i * 2]) * 256 + Integer.parseInt(temp[i * 2 + 1]);

        if ((s1 + s2) == 0) {
          percent = percent + 100;
          break;
        }
        if (s1 != 0 && s2 != 0) {
          float r = (float) s1 / s2;
          if (r > 1) {
            r = 1 / r;
          }
          if (r > 0.6) {
            percent = percent + 50;
          }
        }
      }
      int s1 = Integer.parseInt(str[32]) * 256 + Integer.parseInt(str[33]);
      int s2 = Integer.parseInt(temp[32]) * 256 + Integer.parseInt(temp[33]);
      if (s1 == s2) {
        percent = percent + 1000;
      }
      // The smaller combined value sets how many entries from index 1 have their high (value/16)
      // and low (value%16) hex digits compared, at 20 points each. bound grows to 3, 5, 7 after
      // each pass and the loop runs at least once, so len 10 compares entries 1 to 5 and len 0
      // compares only entry 1.
      int len = s1 <= s2 ? s1 : s2;
      int bound = 1;
      int k = 1;
      do {
        if (Integer.parseInt(str[k]) / 16 == Integer.parseInt(temp[k]) / 16) {
          percent = percent + 20;
        }
        if (Integer.parseInt(str[k]) % 16 == Integer.parseInt(temp[k]) % 16) {
          percent = percent + 20;
        }
        k++;
        bound += 2;
      } while (len > bound);
      ids[j][0] = String.valueOf(percent);
      ids[j][1] = match_format[j][0];
    }
    // 百分比排序
    for (int i = 0; i < nums - 1; i++) {
      // Swaps any later row with a higher score into slot i, sorting the first nums rows by
      // descending score.
      for (int l = i + 1; l < nums; l++) {
        if (Integer.parseInt(ids[i][0]) < Integer.parseInt(ids[l][0])) {
          String percent_tem = ids[i][0];
          String fid_tem = ids[i][1];
          ids[i][0] = ids[l][0];
          ids[i][1] = ids[l][1];
          ids[l][0] = percent_tem;
          ids[l][1] = fid_tem;
        }
      }
    }

    // ret里存放前5匹配值
    String ret = ids[0][1] + "--" + ids[0][0] + "\r\n" + ids[1][1] + "--" + ids[1][0] + "\r\n"
        + ids[2][1] + "--" + ids[2][0] + "\r\n" + ids[3][1] + "--" + ids[3][0] + "\r\n" + ids[4][1]
        + "--" + ids[4][0];

    // ret holds rows 0-4 as "fid--score" joined by CRLF; with fewer than five candidates the
    // unfilled rows read "null--null".
    Log.e("abc","getid rets = "+ret);
    // 验证百分比高的的fid是否与匹配值一样
    for (int j = 0; j < formatsItems.size(); j++) {
      // This pass only logs labels and search strings of models tied to a format whose id equals
      // one of the top five entries; ret is unchanged.
      if (formatsItems.get(j).device_id != dev_id) // 匹配设备ID
        continue;
      if (ids[0][1] != null && formatsItems.get(j).id == Integer.parseInt(ids[0][1])) {
        for (int k = 0; k < modelItems.size(); k++) {
          if (modelItems.get(k).device_id != dev_id) // 匹配设备ID
            continue;
          if (Integer.parseInt(modelItems.get(k).m_format_id) == formatsItems.get(j).fid) {
            Log.e("DEBUG", "label  1" + modelItems.get(k).m_label + "      " +
                modelItems.get(k).m_search_string);
          }
        }
      }

      if (ids[1][1] != null && formatsItems.get(j).id == Integer.parseInt(ids[1][1])) {
        for (int k = 0; k < modelItems.size(); k++) {
          if (modelItems.get(k).device_id != dev_id) // 匹配设备ID
            continue;
          if (Integer.parseInt(modelItems.get(k).m_format_id) == formatsItems.get(j).fid) {
            Log.e("DEBUG", "label  2" + modelItems.get(k).m_label + "      " +
                modelItems.get(k).m_search_string);
          }
        }
      }

      if (ids[2][1] != null && formatsItems.get(j).id == Integer.parseInt(ids[2][1])) {
        for (int k = 0; k < modelItems.size(); k++) {
          if (modelItems.get(k).device_id != dev_id) // 匹配设备ID
            continue;
          if (Integer.parseInt(modelItems.get(k).m_format_id) == formatsItems.get(j).fid) {
            Log.e("DEBUG", "label  3" + modelItems.get(k).m_label + "      " +
                modelItems.get(k).m_search_string);
          }
        }
      }

      if (ids[3][1] != null && formatsItems.get(j).id == Integer.parseInt(ids[3][1])) {
        for (int k = 0; k < modelItems.size(); k++) {
          if (modelItems.get(k).device_id != dev_id) // 匹配设备ID
            continue;
          if (Integer.parseInt(modelItems.get(k).m_format_id) == formatsItems.get(j).fid) {
            Log.e("DEBUG", "label  4" + modelItems.get(k).m_label + "      " +
                modelItems.get(k).m_search_string);
          }
        }
      }

      if (ids[4][1] != null && formatsItems.get(j).id == Integer.parseInt(ids[4][1])) {
        for (int k = 0; k < modelItems.size(); k++) {
          if (modelItems.get(k).device_id != dev_id) // 匹配设备ID
            continue;
          if (Integer.parseInt(modelItems.get(k).m_format_id) == formatsItems.get(j).fid) {
            Log.e("DEBUG", "label  5" + modelItems.get(k).m_label + "      " +
                modelItems.get(k).m_search_string);
          }
        }
      }
    }

    return ret;
  }

  /**
   * The first call's context builds the instance, doing the database copy, table reads and unpack
   * on the calling thread; later contexts are ignored.
   */
  public static synchronized IRManager getInstance(Context context) {
    if (instance == null) {
      instance = new IRManager(context);
    }
    return instance;
  }

  /**
   * BUFFER_SIZE and DB_PATH must be set before readIrdata, since openDatabase uses both.
   */
  IRManager(Context context) {
    BUFFER_SIZE = 400000;
    this.mContext = context;
    PACKAGE_NAME = this.mContext.getPackageName();
    DB_PATH = "/data" + Environment.getDataDirectory().getAbsolutePath() + "/" + PACKAGE_NAME
        + "/databases";
    readIrdata();
  }

}
