/*
 * Reads a key=value text file into a map. load builds the object and immediately runs parse, and
 * returns the instance only if the file could be opened and read to the end; otherwise it returns
 * null. The parsed pairs stay in a map owned by the instance, which getSettings exposes.
 */
package com.tencent.bugly.symtabtool.common.file;

import com.tencent.bugly.symtabtool.common.utils.BuglyLog2;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public final class ConfigFile {

      private final File                file;

      /**
       * Keys are stored lowercased and values as written; a repeated key keeps its last value.
       */
      private Map<String,String> settings;

      private ConfigFile(String configFile) throws Exception {

          settings = new HashMap<String, String>();
    
          this.file = new File(configFile);
      }

      public static ConfigFile load(String configFile) {
    	  if (configFile == null) {
    		  return null;
    	  }
    	  
          ConfigFile config;
		  try {
			  config = new ConfigFile(configFile);
		  } catch (Exception e) {
			  e.printStackTrace();
			  return null;
		  }
          // parse runs once here, so a file that opens but holds no valid lines still yields a
          // config, with an empty map.
          if (config.parse()) {
              return config;
          }
    
          return null;
      }

      private boolean parse() {
        BuglyLog2.info("Begin to parse configuration file: %s", new Object[]{file.getAbsolutePath()});

        BufferedReader br = FileHelper.openFileReader(file);
        if (br == null) {
        	BuglyLog2.info("Failed to open configuration file: %s", new Object[]{file.getAbsolutePath()});
        	return false;
        }
        
        try {
        	String line;
        	
        	while ((line = br.readLine()) != null) {
        		// Every space is removed, including spaces inside values, so "My Key = a b"
        		// becomes key "mykey" and value "ab".
        		line = line.replaceAll("[ ]*", ""); // 去掉空格
        		
        		// 过滤注释行
        		if (line == null || line.startsWith("*")) {
        			continue;
        		}
        		
        		// 解析配置
        		String[] config = line.split("[=]+");
        		// Runs of '=' count as one separator, so "a==b" gives two parts and is kept.
        		// "a=b=c" gives three parts, and "a=" and empty lines give one part because split
        		// drops trailing empty strings; all of these are skipped silently.
        		if (config.length == 2 && !config[0].isEmpty() && !config[1].isEmpty())
        			settings.put(config[0].toLowerCase(), config[1]);
        	}
        	
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			FileHelper.closeFile(br);
		}

        return true;
      }

      public final Map<String, String> getSettings() {
    	  return settings;
      }
}
