/*
 * Builds a symbol table from the DWARF debug sections of one file by pairing sorted line-table
 * rows with function address ranges taken from debug info entries. parseSymbolTable first opens
 * the abbrev, info, line and str sections, and then the optional ranges section, all at offsets
 * given by the source. It takes the address size from the info section and passes it to the line
 * and ranges readers. It then walks the compilation units one by one: for each unit it loads and
 * sorts that unit's line rows, builds its function ranges, merges both into symbol entries and
 * drops any address already emitted. The section readers are shared as fields of a single parser,
 * and releaseSections drops them before the result is returned.
 */
package com.tencent.bugly.symtabtool.proguard;

import com.tencent.bugly.symtabtool.common.utils.BuglyLog2;
import com.tencent.bugly.symtabtool.proguard.DebugInfoSection.DebugInfoEntry;
import com.tencent.bugly.symtabtool.proguard.DebugLineSection.DebugLineRow;
import com.tencent.bugly.symtabtool.proguard.DebugRangesSection.DebugRangeEntry;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Instances hold the open section readers for a single parse and are reached only through
 * parseSymbolTable.
 */
public final class DwarfSymbolParser
{
  /**
   * Must be set before any init method runs, because every section constructor receives it.
   */
  private String sourcePath = null;
  /**
   * Stays 0 until setAddressBits accepts a size, after which it is 32 or 64.
   */
  private long addressBits = 0L;
  private DebugAbbrevSection abbrevSection = null;
  private DebugInfoSection infoSection = null;
  private DebugStrSection strSection = null;
  private DebugLineSection lineSection = null;
  private DebugRangesSection rangesSection = null;
  
  /**
   * Only parseSymbolTable creates an instance, a new one for each call.
   */
  private DwarfSymbolParser() {}
  
  /**
   * Returns null on any failure, which is logged; the table is returned only if it finishes
   * successfully.
   */
  public static SymbolTable parseSymbolTable(DebugSectionSource paramDebugSectionSource)
  {
    SymbolTable result = null;
    DwarfSymbolParser parser = new DwarfSymbolParser();
    // The && chain stops at the first failure, so setSourcePath runs before the section
    // constructors that need the path, and the ranges section is only tried once all required
    // sections exist.
    if (parser.setSourcePath(paramDebugSectionSource.getFilePath())
        && parser.initAbbrevSection(paramDebugSectionSource.getAbbrevOffset(), paramDebugSectionSource.getAbbrevSize())
        && parser.initInfoSection(paramDebugSectionSource.getInfoOffset(), paramDebugSectionSource.getInfoSize())
        && parser.initLineSection(paramDebugSectionSource.getLineOffset(), paramDebugSectionSource.getLineSize())
        && parser.initStrSection(paramDebugSectionSource.getStrOffset(), paramDebugSectionSource.getStrSize())) {
      // the ranges section is optional, its result is not checked
      parser.initRangesSection(paramDebugSectionSource.getRangesOffset(), paramDebugSectionSource.getRangesSize());
    }
    boolean ready;
    // Checks the fields rather than the chain's result, so a failure anywhere in the chain leaves
    // ready false.
    if ((parser.sourcePath != null) && (parser.abbrevSection != null) && (parser.infoSection != null)
        && (parser.strSection != null) && (parser.lineSection != null))
    {
      if ((32L != parser.lineSection.getAddressSize()) && (64L == parser.lineSection.getAddressSize()))
      {
        BuglyLog2.error("File format no setting");
        ready = false;
      }
      else
      {
        ready = true;
      }
    }
    else
    {
      ready = false;
    }
    if (ready)
    {
      // Reads the first compilation unit at info offset 0; the map is keyed by entry offset and
      // keeps the order in which entries were read.
      LinkedHashMap<Long, DebugInfoEntry> unit = parser.infoSection.getUnit(parser.abbrevSection, 0L);
      if (unit != null)
      {
        // The info section's address size is only queried after the first unit has been read;
        // setAddressBits maps 4 or 32 to 32 and 8 or 64 to 64.
        if (parser.setAddressBits(parser.infoSection.getAddressSize()))
        {
          boolean lineReady;
          if (32L == parser.addressBits)
          {
            parser.lineSection.setAddressSize(32L);
            lineReady = true;
          }
          else if (64L != parser.addressBits)
          {
            BuglyLog2.error("File format error");
            lineReady = false;
          }
          else
          {
            parser.lineSection.setAddressSize(64L);
            lineReady = true;
          }
          if (lineReady)
          {
            boolean rangesReady;
            // Without a ranges section, units are still processed, but buildRangeEntries then
            // returns null for every entry.
            if (parser.rangesSection != null)
            {
              if (32L == parser.addressBits)
              {
                parser.rangesSection.setAddressBits(32L);
                rangesReady = true;
              }
              else if (64L != parser.addressBits)
              {
                BuglyLog2.error("File format error");
                rangesReady = false;
              }
              else
              {
                parser.rangesSection.setAddressBits(64L);
                rangesReady = true;
              }
            }
            else
            {
              rangesReady = true;
            }
            if (rangesReady)
            {
              SymbolTable table = new SymbolTable();
              // Shared by all units, so an address emitted for an earlier unit is skipped in later
              // ones.
              HashSet<Long> seenAddresses = new HashSet<>();
              // Continues until readNextUnit returns null; empty units are skipped but do not end
              // the loop.
              for (; unit != null; unit = parser.infoSection.readNextUnit(parser.abbrevSection)) {
                if (!unit.isEmpty())
                {
                  // Looks up the entry whose key equals the info section's current offset and
                  // reads the unit's line program offset from it.
                  DebugInfoEntry unitEntry = unit.get(parser.infoSection.getOffset());
                  long lineOffset;
                  if (unitEntry != null)
                  {
                    // DW_AT_stmt_list
                    String stmtList = unitEntry.getAttribute(16L);
                    if (stmtList != null)
                    {
                      // Attribute values are hexadecimal strings, so "1a4" gives line offset 420.
                      lineOffset = Long.parseLong(stmtList, 16);
                    }
                    else
                    {
                      BuglyLog2.error("Compilation unit has not DW_AT_stmt_list");
                      // Falls back to offset 0, so the unit is still processed using the line
                      // program found at that offset.
                      lineOffset = 0L;
                    }
                  }
                  else
                  {
                    BuglyLog2.error("Failed to get debug info table");
                    lineOffset = 0L;
                  }
                  Vector<DebugLineRow> rows;
                  if (0L != parser.addressBits)
                  {
                    rows = parser.lineSection.findLines(lineOffset);
                    // buildSymbols walks rows and ranges side by side and relies on both being in
                    // ascending address order.
                    Collections.sort(rows, new Comparator<DebugLineRow>()
                    {
                      @Override
                      public final int compare(DebugLineRow first, DebugLineRow second)
                      {
                        return Long.compare(first.getAddress(), second.getAddress());
                      }
                    });
                  }
                  else
                  {
                    rows = null;
                  }
                  // Each unit's rows and ranges become symbols, are filtered against addresses
                  // already seen, and are then appended to the table.
                  table.addSymbols(dedupeSymbols(seenAddresses, parser.buildSymbols(rows, parser.buildFunctionRanges(unit))));
                }
              }
              if (table.finish()) {
                result = table;
              } else {
                BuglyLog2.error("Failed to sort symbol table");
              }
            }
            else
            {
              BuglyLog2.error("Failed to set address bits of debug rages");
            }
          }
          else
          {
            BuglyLog2.error("Failed to set address bits of debug line");
          }
        }
        else
        {
          BuglyLog2.error("Failed to set file format");
        }
      }
      else
      {
        BuglyLog2.error("Failed to get debug info table");
      }
    }
    // Runs on every path, whether or not a table was produced.
    parser.releaseSections();
    return result;
  }
  
  /**
   * Follows the specification reference first, then the abstract origin, until it reaches an entry
   * that has a name; the visited set ends the walk with null when a reference cycle returns to an
   * entry seen before.
   */
  private String resolveName(Map<Long, DebugInfoEntry> paramMap, DebugInfoEntry paramDebugInfoEntry, HashSet<DebugInfoEntry> paramHashSet)
  {
    String str;
    while (true)
    {
      // DW_AT_name
      str = paramDebugInfoEntry.getAttribute(3L);
      if (str != null) {
        break;
      }
      // DW_AT_specification, then DW_AT_abstract_origin
      String reference = paramDebugInfoEntry.getAttribute(71L);
      if (reference == null)
      {
        reference = paramDebugInfoEntry.getAttribute(49L);
        if (reference == null) {
          return null;
        }
      }
      DebugInfoEntry target = paramMap.get(Long.parseLong(reference, 16));
      // A missing target or a self-reference also gives null, so the caller skips this entry.
      if ((target == null) || (target == paramDebugInfoEntry)) {
        return null;
      }
      if (paramHashSet.contains(target)) {
        return null;
      }
      paramHashSet.add(target);
      paramDebugInfoEntry = target;
    }
    // DW_AT_MIPS_linkage_name
    String mappedName = paramDebugInfoEntry.getAttribute(8199L);
    if (mappedName != null) {
      str = mappedName;
    }
    try
    {
      // A name that parses as hexadecimal, such as "2f" (47), is looked up with findName; if that
      // returns null, the name is kept unchanged.
      String foundName = DebugInfoSection.findName(Long.parseLong(str, 16));
      if (foundName != null) {
        str = foundName;
      }
    }
    catch (NumberFormatException localNumberFormatException) {
      // the name is not a hexadecimal reference, keep it as it is
    }
    return str;
  }
  
  /**
   * Keeps the first symbol for each address, in input order, and records the kept addresses in the
   * shared set.
   */
  private static Vector<SymbolEntry> dedupeSymbols(HashSet<Long> paramHashSet, Vector<SymbolEntry> paramVector)
  {
    Vector<SymbolEntry> localVector = new Vector<>();
    for (SymbolEntry symbol : paramVector)
    {
      if (!paramHashSet.contains(symbol.getAddress()))
      {
        paramHashSet.add(symbol.getAddress());
        localVector.add(symbol);
      }
    }
    return localVector;
  }
  
  /**
   * Walks entries in read order, keeping parentName as the name of the most recent subprogram so
   * that inlined subroutines after it are named after their caller.
   */
  private Vector<FunctionRange> buildFunctionRanges(Map<Long, DebugInfoEntry> paramMap)
  {
    Vector<FunctionRange> localVector = new Vector<>();
    String parentName = null;
    for (DebugInfoEntry entry : paramMap.values())
    {
      // DW_TAG_compile_unit
      if (entry.getTag() == 17L)
      {
        parentName = null;
        continue;
      }
      // Entries that have a ranges list produce one range per list entry; all other entries fall
      // back to low_pc/high_pc.
      Vector<FunctionRange> rangeEntries = buildRangeEntries(paramMap, entry, parentName);
      FunctionRange functionRange;
      if (rangeEntries == null)
      {
        functionRange = buildFunctionRange(paramMap, entry, parentName);
        if (functionRange != null)
        {
          // Joins contiguous pieces of the same name: if the last range is "f" [0x100,0x140) and
          // the new one is "f" [0x140,0x180), the last becomes [0x100,0x180) and parentName is
          // left unchanged.
          if (!localVector.isEmpty())
          {
            FunctionRange last = localVector.lastElement();
            if (last.getName().equals(functionRange.getName()) && (last.getEnd() == functionRange.getStart()))
            {
              localVector.lastElement().setEnd(functionRange.getEnd());
              continue;
            }
          }
          localVector.add(functionRange);
        }
      }
      else
      {
        localVector.addAll(rangeEntries);
        functionRange = null;
      }
      // DW_TAG_subprogram
      if (entry.getTag() == 46L)
      {
        // A subprogram that produced no range leaves parentName as it was.
        if ((rangeEntries == null) || (rangeEntries.size() <= 0))
        {
          if (functionRange != null) {
            parentName = functionRange.getName();
          }
          continue;
        }
        parentName = rangeEntries.get(0).getName();
      }
    }
    // Sorts by start address; at equal starts the lower depth comes first, so an enclosing range
    // comes before the ranges nested in it, as buildSymbols expects.
    Collections.sort(localVector, new Comparator<FunctionRange>()
    {
      @Override
      public final int compare(FunctionRange first, FunctionRange second)
      {
        if (first.getStart() == second.getStart()) {
          return first.getDepth() - second.getDepth();
        }
        return Long.compare(first.getStart(), second.getStart());
      }
    });
    return localVector;
  }
  
  /**
   * Returns null unless the entry has a non-"0" entry_pc, a ranges attribute, a readable ranges
   * list and a resolvable name, which makes the caller try buildFunctionRange instead.
   */
  private synchronized Vector<FunctionRange> buildRangeEntries(Map<Long, DebugInfoEntry> paramMap, DebugInfoEntry paramDebugInfoEntry, String paramString)
  {
    // DW_AT_entry_pc
    String entryPc = paramDebugInfoEntry.getAttribute(82L);
    if ((entryPc == null) || (entryPc.equals("0"))) {
      return null;
    }
    if (this.rangesSection != null)
    {
      // DW_AT_ranges
      String rangesOffset = paramDebugInfoEntry.getAttribute(85L);
      if (rangesOffset != null)
      {
        long offset = Long.parseLong(rangesOffset, 16);
        Vector<DebugRangeEntry> rangeEntries = this.rangesSection.getRanges(offset);
        if (rangeEntries != null)
        {
          String inlinedName = resolveName(paramMap, paramDebugInfoEntry, new HashSet<DebugInfoEntry>());
          if (inlinedName != null)
          {
            String callFile;
            long callLine;
            // DW_TAG_inlined_subroutine
            if (paramDebugInfoEntry.getTag() == 29L)
            {
              if (paramString == null)
              {
                paramString = inlinedName;
                callFile = null;
                callLine = -1L;
                inlinedName = null;
              }
              else
              {
                // DW_AT_call_line and DW_AT_call_file
                callLine = Long.parseLong(paramDebugInfoEntry.getAttribute(89L), 16);
                long callFileIndex = Long.parseLong(paramDebugInfoEntry.getAttribute(88L), 16);
                // The call file attribute is an index into the line section's file names; if it
                // does not resolve, the entry is treated as a plain function.
                callFile = this.lineSection.getFileName((int)callFileIndex);
                if (callFile == null)
                {
                  paramString = inlinedName;
                  inlinedName = null;
                }
              }
            }
            else
            {
              paramString = inlinedName;
              callFile = null;
              callLine = -1L;
              inlinedName = null;
            }
            Vector<FunctionRange> localVector = new Vector<>();
            for (DebugRangeEntry rangeEntry : rangeEntries)
            {
              FunctionRange localFunctionRange = new FunctionRange();
              localFunctionRange.setStart(rangeEntry.getStart());
              localFunctionRange.setEnd(rangeEntry.getEnd());
              localFunctionRange.setName(paramString);
              localFunctionRange.setDepth(paramDebugInfoEntry.getDepth());
              // Inline details are attached only when both the inlined name and the call file
              // exist.
              if ((inlinedName != null) && (callFile != null))
              {
                localFunctionRange.setInlinedName(inlinedName);
                localFunctionRange.setCallFile(callFile);
                localFunctionRange.setCallLine(callLine);
              }
              localVector.add(localFunctionRange);
            }
            return localVector;
          }
          return null;
        }
        BuglyLog2.warn("Faile to get ranges table");
        return null;
      }
      return null;
    }
    BuglyLog2.error("DebugRangesParser uninitialized");
    return null;
  }
  
  /**
   * Merges sorted rows with sorted ranges using two cursors; rowIndex moves through the rows while
   * rangeIndex moves only as the rules below allow, so each row is compared with the current
   * range.
   */
  private Vector<SymbolEntry> buildSymbols(Vector<DebugLineRow> paramVector, Vector<FunctionRange> paramVector1)
  {
    Vector<SymbolEntry> localVector = new Vector<>();
    int rangeIndex = 0;
    for (int rowIndex = 0; rowIndex < paramVector.size(); rowIndex++)
    {
      DebugLineRow row = paramVector.elementAt(rowIndex);
      DebugLineRow nextRow;
      if (rowIndex + 1 >= paramVector.size()) {
        nextRow = null;
      } else {
        nextRow = paramVector.elementAt(rowIndex + 1);
      }
      SymbolEntry symbol = new SymbolEntry();
      if (rangeIndex < paramVector1.size())
      {
        FunctionRange range = paramVector1.elementAt(rangeIndex);
        // When isBefore reports true for the row address, the row becomes a symbol that has line
        // data but no function name.
        if (!range.isBefore(row.getAddress()))
        {
          if (!range.isAfter(row.getAddress()))
          {
            // If the range neither precedes, follows nor contains the row address, this row yields
            // no symbol.
            if (range.containsAddress(row.getAddress()))
            {
              copyFromLineRow(symbol, row);
              symbol.setName(range.getName());
              // The end defaults to the range end and is cut to the next row when that row is
              // still inside the range: range [0x100,0x200), row 0x120, next row 0x140 gives end
              // 0x140.
              symbol.setEndAddress(range.getEnd());
              if ((nextRow != null) && range.containsAddress(nextRow.getAddress())) {
                symbol.setEndAddress(nextRow.getAddress());
              }
              int lastNestedIndex = 0;
              int nestedIndex = rangeIndex;
              // Scans the ranges after the current one that lie inside it; the deepest one that
              // covers the row supplies the name, and the first inlined one supplies the extra
              // name and the call site file and line.
              scan: while (true)
              {
                boolean inlineFound = false;
                while (true)
                {
                  nestedIndex++;
                  if (nestedIndex < paramVector1.size())
                  {
                    FunctionRange nested = paramVector1.elementAt(nestedIndex);
                    if (range.contains(nested))
                    {
                      // Stops at the first nested range that does not cover the row, leaving
                      // nestedIndex on it so that rangeIndex can jump there later.
                      if (!nested.containsAddress(row.getAddress())) {
                        break;
                      }
                      if (nested.getInlinedName() == null)
                      {
                        symbol.setName(nested.getName());
                      }
                      else if (!inlineFound)
                      {
                        if (!nested.getInlinedName().equals(symbol.getName())) {
                          symbol.setExtra(nested.getInlinedName());
                        }
                        symbol.setFile(nested.getCallFile());
                        symbol.setLine(nested.getCallLine());
                        inlineFound = true;
                      }
                      if ((nextRow != null) && !nested.containsAddress(nextRow.getAddress())) {
                        symbol.setEndAddress(nested.getEnd());
                      }
                      lastNestedIndex = nestedIndex;
                      continue;
                    }
                  }
                  else
                  {
                    // At the end of the list, nestedIndex goes back to rangeIndex so the cursor
                    // does not move past the last range.
                    nestedIndex = rangeIndex;
                  }
                  localVector.add(symbol);
                  // emit the ranges that fill the gap up to the next row
                  if ((lastNestedIndex != 0) && (nextRow != null)) {
                    while (true)
                    {
                      lastNestedIndex++;
                      if (lastNestedIndex >= paramVector1.size()) {
                        break;
                      }
                      FunctionRange following = paramVector1.elementAt(lastNestedIndex);
                      if ((following.getStart() != symbol.getEndAddress()) || !following.isAfter(nextRow.getAddress())) {
                        break;
                      }
                      symbol = new SymbolEntry();
                      copyFromLineRow(symbol, row);
                      copyFromFunctionRange(symbol, following);
                      localVector.add(symbol);
                    }
                  }
                  // With no next row, or a next row still inside the range, the range cursor
                  // stays; otherwise it jumps to the stopping nested range, or advances by one.
                  if (nextRow == null) {
                    break scan;
                  }
                  if (range.containsAddress(nextRow.getAddress())) {
                    break scan;
                  }
                  if (rangeIndex != nestedIndex)
                  {
                    rangeIndex = nestedIndex;
                    break scan;
                  }
                  rangeIndex++;
                  break scan;
                }
              }
            }
          }
          else
          {
            // When isAfter reports true for the row address, the range is emitted on its own and
            // rowIndex-- makes the same row be tried against the next range.
            copyFromFunctionRange(symbol, range);
            localVector.add(symbol);
            rangeIndex++;
            rowIndex--;
          }
        }
        else
        {
          copyFromLineRow(symbol, row);
          localVector.add(symbol);
        }
      }
      else
      {
        copyFromLineRow(symbol, row);
        localVector.add(symbol);
      }
    }
    return localVector;
  }
  
  /**
   * Closes the str, line and info readers; the abbrev and ranges readers are only dropped.
   */
  private synchronized void releaseSections()
  {
    if (this.strSection != null) {
      this.strSection.close();
    }
    if (this.lineSection != null) {
      this.lineSection.close();
    }
    if (this.infoSection != null) {
      this.infoSection.close();
    }
    this.strSection = null;
    this.abbrevSection = null;
    this.lineSection = null;
    this.infoSection = null;
    this.rangesSection = null;
  }
  
  /**
   * Used after copyFromLineRow, so its address, file and line replace the row's values and may be
   * null when the range carries no call site.
   */
  private static void copyFromFunctionRange(SymbolEntry paramSymbolEntry, FunctionRange paramFunctionRange)
  {
    paramSymbolEntry.setAddress(paramFunctionRange.getStart());
    paramSymbolEntry.setEndAddress(paramFunctionRange.getEnd());
    paramSymbolEntry.setName(paramFunctionRange.getName());
    paramSymbolEntry.setExtra(paramFunctionRange.getInlinedName());
    paramSymbolEntry.setFile(paramFunctionRange.getCallFile());
    paramSymbolEntry.setLine(paramFunctionRange.getCallLine());
  }
  
  /**
   * The row's previous line is stored as the symbol's end line.
   */
  private static void copyFromLineRow(SymbolEntry paramSymbolEntry, DebugLineRow paramDebugLineRow)
  {
    paramSymbolEntry.setAddress(paramDebugLineRow.getAddress());
    paramSymbolEntry.setFile(paramDebugLineRow.getFileName());
    paramSymbolEntry.setLine(paramDebugLineRow.getLine());
    paramSymbolEntry.setEndLine(paramDebugLineRow.getPreviousLine());
  }
  
  /**
   * Accepts the size either in bytes or in bits, so 8 and 64 both give 64; any other value is
   * logged and rejected.
   */
  private synchronized boolean setAddressBits(long paramLong)
  {
    switch ((int)paramLong)
    {
    case 4:
    case 32:
      this.addressBits = 32L;
      break;
    case 8:
    case 64:
      this.addressBits = 64L;
      break;
    default:
      BuglyLog2.warn("Address bits error");
      return false;
    }
    return true;
  }
  
  /**
   * Needs a non-negative offset and a positive size; the same rule holds for every init method.
   */
  private synchronized boolean initAbbrevSection(long paramLong1, long paramLong2)
  {
    if ((paramLong1 >= 0L) && (paramLong2 > 0L))
    {
      this.abbrevSection = new DebugAbbrevSection(this.sourcePath, paramLong1, paramLong2);
      return true;
    }
    BuglyLog2.error("Not a valid debug_abbrev section");
    return false;
  }
  
  private synchronized boolean setSourcePath(String paramString)
  {
    if (paramString != null)
    {
      this.sourcePath = paramString;
      return true;
    }
    return false;
  }
  
  /**
   * Returns null unless the entry has both low_pc and high_pc and a resolvable name; naming
   * follows the same inline rules as buildRangeEntries.
   */
  private synchronized FunctionRange buildFunctionRange(Map<Long, DebugInfoEntry> paramMap, DebugInfoEntry paramDebugInfoEntry, String paramString)
  {
    long end = 6L;
    FunctionRange localFunctionRange = new FunctionRange();
    // DW_AT_low_pc
    String lowPc = paramDebugInfoEntry.getAttribute(17L);
    if (lowPc != null)
    {
      long start = Long.parseLong(lowPc, 16);
      // DW_AT_high_pc
      String highPc = paramDebugInfoEntry.getAttribute(18L);
      if (highPc != null)
      {
        long parsedEnd = Long.parseLong(highPc, 16);
        if ((start != 51460L) || (parsedEnd != 6L)) {
          end = parsedEnd;
        }
        // a high_pc below low_pc is an offset from low_pc
        long endAddress = end < start ? end + start : end;
        // For low_pc 0x1000 and high_pc 0x40 the end becomes 0x1040, while a high_pc of 0x1200 is
        // kept as an absolute end.
        localFunctionRange.setStart(start);
        localFunctionRange.setEnd(endAddress);
        String name = resolveName(paramMap, paramDebugInfoEntry, new HashSet<DebugInfoEntry>());
        if (name != null)
        {
          // DW_TAG_inlined_subroutine
          if (paramDebugInfoEntry.getTag() == 29L)
          {
            if (paramString == null)
            {
              paramString = name;
            }
            else
            {
              // DW_AT_call_line and DW_AT_call_file
              long callLine = Long.parseLong(paramDebugInfoEntry.getAttribute(89L), 16);
              long callFileIndex = Long.parseLong(paramDebugInfoEntry.getAttribute(88L), 16);
              String callFile = this.lineSection.getFileName((int)callFileIndex);
              if (callFile == null)
              {
                paramString = name;
              }
              else
              {
                localFunctionRange.setInlinedName(name);
                localFunctionRange.setCallFile(callFile);
                localFunctionRange.setCallLine(callLine);
              }
            }
          }
          else
          {
            paramString = name;
          }
          localFunctionRange.setName(paramString);
          // The depth is recorded so that the sort can put enclosing ranges ahead of nested ones
          // that start at the same address.
          localFunctionRange.setDepth(paramDebugInfoEntry.getDepth());
          return localFunctionRange;
        }
        return null;
      }
      return null;
    }
    return null;
  }
  
  private synchronized boolean initInfoSection(long paramLong1, long paramLong2)
  {
    if ((paramLong1 >= 0L) && (paramLong2 > 0L))
    {
      this.infoSection = new DebugInfoSection(this.sourcePath, paramLong1, paramLong2);
      return true;
    }
    BuglyLog2.error("Not a valid debug_info section");
    return false;
  }
  
  private synchronized boolean initStrSection(long paramLong1, long paramLong2)
  {
    if ((paramLong1 >= 0L) && (paramLong2 > 0L))
    {
      this.strSection = new DebugStrSection(this.sourcePath, paramLong1, paramLong2);
      return true;
    }
    BuglyLog2.error("Not a valid debug_str section");
    return false;
  }
  
  private synchronized boolean initLineSection(long paramLong1, long paramLong2)
  {
    if ((paramLong1 >= 0L) && (paramLong2 > 0L))
    {
      this.lineSection = new DebugLineSection(this.sourcePath, paramLong1, paramLong2);
      return true;
    }
    BuglyLog2.error("Not a valid debug_line section");
    return false;
  }
  
  /**
   * Unlike the other init methods it logs nothing on failure, because this section is optional.
   */
  private synchronized boolean initRangesSection(long paramLong1, long paramLong2)
  {
    if ((paramLong1 >= 0L) && (paramLong2 > 0L))
    {
      this.rangesSection = new DebugRangesSection(this.sourcePath, paramLong1, paramLong2);
      return true;
    }
    return false;
  }
}
