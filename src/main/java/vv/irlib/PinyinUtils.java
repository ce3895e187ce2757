/*
 * Converts strings containing Chinese characters to pinyin through the pinyin4j PinyinHelper.
 * converterToFirstSpell and getAlpha run identical steps, keeping one uppercase initial for each
 * character above code 128. getPingYin spells whole lowercase, toneless syllables for characters
 * in the block 4E00–9FA5. Each call builds its own output format, so the class holds no state.
 */
package vv.irlib;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinUtils
{

	/**
	 *  返回中文的首字母
	 */
	public static String converterToFirstSpell(String chines)
	{
		String pinyinName = "";
		// A null argument throws NullPointerException here, and an empty string returns "".
		char[] nameChar = chines.toCharArray();
		HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
		defaultFormat.setCaseType(HanyuPinyinCaseType.UPPERCASE);
		defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		
		for (int i = 0; i < nameChar.length; i++)
		{
			// Chars above 128 go to pinyin4j; anything at or below is copied unchanged, so "a1中"
			// yields "a1Z".
			if (nameChar[i] > 128)
			{
				try
				{
					String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(nameChar[i], defaultFormat);
					// pinyin4j returns null for chars it has no reading for, so the char itself is
					// kept; for a character with several readings only the first one's initial is
					// used.
					pinyinName += (pinyin != null) ? pinyin[0].charAt(0) : nameChar[i];
				}
				catch (BadHanyuPinyinOutputFormatCombination e)
				{
					// On a format error this character adds nothing to the result and the loop
					// goes on.
					e.printStackTrace();
				}
			}
			else
			{
				pinyinName += nameChar[i];
			}
		}
		return pinyinName;
	}

	/**
	 *  返回中文的首字母
	 */
	public static String getAlpha(String str)
	{
		// Same steps and results as converterToFirstSpell.
		String pinyinName = "";
		char[] nameChar = str.toCharArray();
		HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
		defaultFormat.setCaseType(HanyuPinyinCaseType.UPPERCASE);
		defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		
		for (int i = 0; i < nameChar.length; i++)
		{
			if (nameChar[i] > 128)
			{
				try
				{
					String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(nameChar[i], defaultFormat);
					pinyinName += (pinyin != null) ? pinyin[0].charAt(0) : nameChar[i];
				}
				catch (BadHanyuPinyinOutputFormatCombination e)
				{
					e.printStackTrace();
				}
			}
			else
			{
				pinyinName += nameChar[i];
			}
		}
		return pinyinName;
	}	

	public static String getPingYin(String inputString)
	{
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		// WITH_V writes ü as v, so 绿 becomes "lv".
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
		char[] input = null;
		String output = "";

		// Null, empty and the literal text "null" all give "*"; a string of only spaces passes
		// this check and returns "" after trimming.
		if (null == inputString || inputString.length() <= 0)
		{
			return "*";
		}

		if("null".equals(inputString)==true){
			return "*";
		}

		input = inputString.trim().toCharArray();
		// The try wraps the whole loop, so a format error stops conversion and returns the text
		// built so far.
		try
		{
			for (int i = 0; i < input.length; i++)
			{
				// Each char is tested alone against the block 4E00–9FA5; anything else is appended
				// unchanged, so "ab中" becomes "abzhong".
				if (!Character.toString(input[i]).matches("[\\u4E00-\\u9FA5]+"))
				{
					output += Character.toString(input[i]);
				}
				else
				{
					String[] temp = PinyinHelper.toHanyuPinyinStringArray(input[i], format);
					// Only the first reading is used, and syllables are joined without separators,
					// so 中国 gives "zhongguo".
					String    subutput = (temp != null) ? temp[0] : Character.toString(input[i]);

				
					output += subutput;
				}
			}
		}
		catch (BadHanyuPinyinOutputFormatCombination e)
		{
			e.printStackTrace();
		}

		return output;
	}

}
