package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Filter for the records table. Call buildQuery before reading the where clause, args or order;
 * they stay null until then and are not rebuilt when a setter runs.
 */
public class RecordQuery {
  private Long lastModifiedFrom;
  private Long lastModifiedTo;

  private String contactKey;
  private String phoneNumber;
  private Set<String> parentPaths;

  public Set<Integer> getCallTypes() {
    return callTypes;
  }

  private Set<Integer> callTypes;
  public Set<String> getParentPaths() {
    return parentPaths;
  }

  public Set<String> getExcludedParentPaths() {
    return excludedParentPaths;
  }

  private Set<String> excludedParentPaths;
  private String searchText;
  private long id;
  private Integer minDuration;
  private Integer maxDuration;


  private Boolean googleDrive;

  public Integer getLimit() {
    return limit;
  }

  public void setLimit(Integer limit) {
    this.limit = limit;
  }

  private Integer limit;

  public Integer getOffset() {
    return offset;
  }

  public void setOffset(Integer offset) {
    this.offset = offset;
  }

  private Integer offset;
  private String orderBy;
  private String whereClause;

  public String getSearchText() {
    return searchText;
  }

  private String[] whereArgs;

  public long getId() {
    return id;
  }

  public void setId(long id) {
    this.id = id;
  }

  public void setSearchText(String searchText) {
    // Stored normalized, and toLikePattern normalizes it again.
    this.searchText = StringUtils.normalize(searchText);
  }

  public Boolean getDropbox() {
    return dropbox;
  }

  public void setDropbox(Boolean dropbox) {
    this.dropbox = dropbox;
  }

  public Boolean getGoogleDrive() {
    return googleDrive;
  }

  public void setGoogleDrive(Boolean googleDrive) {
    this.googleDrive = googleDrive;
  }

  private Boolean dropbox;

  public String getContactKey() {
    return contactKey;
  }

  public void setContactKey(String contactKey) {
    this.contactKey = contactKey;
  }

  public String getPhoneNumber() {
    return phoneNumber;
  }

  public void setPhoneNumber(String phoneNumber) {
    this.phoneNumber = phoneNumber;
  }

  private Long getLastModifiedFrom() {
    return lastModifiedFrom;
  }

  public void setLastModifiedFrom(Long lastModifiedFrom) {
    this.lastModifiedFrom = lastModifiedFrom;
  }

  private Long getLastModifiedTo() {
    return lastModifiedTo;
  }

  public void setLastModifiedTo(Long lastModifiedTo) {
    this.lastModifiedTo = lastModifiedTo;
  }

  public Integer getMinDuration() {
    return minDuration;
  }

  public void setMinDuration(Integer minDuration) {
    this.minDuration = minDuration;
  }

  public Integer getMaxDuration() {
    return maxDuration;
  }

  public void setMaxDuration(Integer maxDuration) {
    this.maxDuration = maxDuration;
  }

  public String getWhereClause() {
    return whereClause;
  }

  public String[] getWhereArgs() {
    return whereArgs;
  }

  public String getOrderBy() {
    return orderBy;
  }

  public RecordQuery() {
    // Long.MIN_VALUE means no id filter. Any id of 0 or more restricts the query to that _id.
    this.id = Long.MIN_VALUE;
    this.searchText = "";
    this.parentPaths = new HashSet<String>();
    this.excludedParentPaths = new HashSet<String>();
    this.callTypes = new HashSet<Integer>();
    this.lastModifiedFrom = null;
    this.lastModifiedTo = null;
  }

  /**
   * The copy shares the three sets with the source, so adding a path or call type to either
   * changes both. The built clause, args and order are not copied, so call buildQuery on the copy.
   */
  public RecordQuery(RecordQuery recordQuery) {
    this.id = recordQuery.getId();
    this.searchText = recordQuery.getSearchText();
    this.parentPaths = recordQuery.getParentPaths();
    this.excludedParentPaths = recordQuery.getExcludedParentPaths();
    this.callTypes = recordQuery.getCallTypes();
    this.dropbox = recordQuery.getDropbox();
    this.googleDrive = recordQuery.getGoogleDrive();
    this.contactKey = recordQuery.getContactKey();
    this.phoneNumber = recordQuery.getPhoneNumber();
    this.lastModifiedFrom = recordQuery.getLastModifiedFrom();
    this.lastModifiedTo = recordQuery.getLastModifiedTo();
    this.minDuration = recordQuery.getMinDuration();
    this.maxDuration = recordQuery.getMaxDuration();
    this.offset = recordQuery.getOffset();
    this.limit = recordQuery.getLimit();
  }

  public void addParentPath(String path) {
    this.parentPaths.add(path);
  }

  public void addExcludedParentPath(String path) {
    this.excludedParentPaths.add(path);
  }

  public void removeParentPath(String path) {
    this.parentPaths.remove(path);
  }

  public boolean containsParentPath(String path) {
    return this.parentPaths.contains(path);
  }

  public int parentPathCount() {
    return this.parentPaths.size();
  }

  public void addCallType(int type) {
    this.callTypes.add(type);
  }

  public void removeCallType(int type) {
    this.callTypes.remove(type);
  }

  public boolean hasCallType(int type) {
    return this.callTypes.contains(type);
  }

  public int callTypeCount() {
    return callTypes.size();
  }

  /**
   * A null offset counts as 0, so two calls with 20 give 40.
   */
  public void addOffset(int offset) {
    if (this.offset == null) {
      this.offset = 0;
    }
    this.offset += offset;
  }

  public void buildQuery() {
    buildWhereClause();
    buildOrderBy();
  }

  private void buildWhereClause() {
    StringBuilder sb = new StringBuilder();
    List<String> args = new ArrayList<String>();

    // " 1 = 1 " lets every later filter start with AND, even when no filter precedes it.
    sb.append(" 1 = 1 ");

    if (!TextUtils.isEmpty(searchText)) {
      // The same pattern fills all four placeholders.
      String pattern = toLikePattern(searchText);
      sb.append(" AND ");
      sb.append(" ( ");
      sb.append("externalKey LIKE ? OR ");
      sb.append("phoneNumber LIKE ? OR ");
      sb.append("notes LIKE ? OR ");
      sb.append("fileName LIKE ? ");
      sb.append(" ) ");
      args.add(pattern);
      args.add(pattern);
      args.add(pattern);
      args.add(pattern);
    }

    // Included paths are ORed and compared case-insensitively.
    if (parentPaths.size() > 0) {
      sb.append(" AND ");
      sb.append(" ( ");
      int count = parentPaths.size();
      for (String parentPath : parentPaths) {
        sb.append(" UPPER(parentPath) = UPPER( ? ) ");
        args.add(parentPath);
        if (--count > 0) {
          sb.append(" OR ");
        }
      }
      sb.append(" ) ");
    }

    // Excluded paths are ANDed, so a row must differ from every one of them.
    if (excludedParentPaths.size() > 0) {
      sb.append(" AND ");
      sb.append(" ( ");
      int count = excludedParentPaths.size();
      for (String parentPath : excludedParentPaths) {
        sb.append(" UPPER(parentPath) != UPPER( ? ) ");
        args.add(parentPath);
        if (--count > 0) {
          sb.append(" AND ");
        }
      }
      sb.append(" ) ");
    }

    if (callTypes.size() > 0) {
      sb.append(" AND ");
      sb.append(" ( ");
      int count = callTypes.size();
      for (int callType : callTypes) {
        // Type 0 matches every callType up to 0, not only 0 itself.
        if (callType == 0) {
          sb.append("callType <= ? ");
        }
        else {
          sb.append("callType = ? ");
        }
        args.add(String.valueOf(callType));
        if (--count > 0) {
          sb.append(" OR ");
        }
      }
      sb.append(" ) ");
    }

    // Booleans are stored as 1 or 0. A null value leaves the column unfiltered.
    if (dropbox != null) {
      sb.append(" AND ");
      sb.append("isDropbox = ? ");
      args.add(String.valueOf(this.dropbox ? 1 : 0));
    }

    if (googleDrive != null) {
      sb.append(" AND ");
      sb.append("isGoogleDrive = ? ");
      args.add(String.valueOf(this.googleDrive ? 1 : 0));
    }

    if (this.id >= 0) {
      sb.append(" AND ");
      sb.append("_id = ? ");
      args.add(String.valueOf(this.id));
    }

    if (!TextUtils.isEmpty(contactKey)) {
      sb.append(" AND ");
      sb.append("contactKey = ? ");
      args.add(this.contactKey);
    }

    if (!TextUtils.isEmpty(phoneNumber)) {
      sb.append(" AND ");
      sb.append("phoneNumber = ? ");
      args.add(this.phoneNumber);
    }

    // A null or negative bound means no bound, while 0 is a real bound.
    if (this.minDuration != null && this.minDuration >= 0) {
      sb.append(" AND ");
      sb.append("timeLength >= ? ");
      args.add(String.valueOf(this.minDuration));
    }

    if (this.maxDuration != null && this.maxDuration >= 0) {
      sb.append(" AND ");
      sb.append("timeLength <= ? ");
      args.add(String.valueOf(this.maxDuration));
    }

    // Timestamps of 0 or less are ignored, unlike durations.
    if (lastModifiedFrom != null && lastModifiedFrom > 0) {
      sb.append(" AND ");
      sb.append("lastModifiedTimestamp >= ? ");
      args.add(String.valueOf(lastModifiedFrom));
    }

    if (lastModifiedTo != null && lastModifiedTo > 0) {
      sb.append(" AND ");
      sb.append("lastModifiedTimestamp <= ? ");
      args.add(String.valueOf(this.lastModifiedTo));
    }

    this.whereClause = sb.toString();
    // Args are appended in the same order as their placeholders, so each condition and its arg
    // must move together.
    this.whereArgs = args.toArray(new String[args.size()]);
  }

  /**
   * Also carries LIMIT and OFFSET, emitted only when both are set. For example, limit 20 with
   * offset 40 gives "lastModifiedTimestamp DESC LIMIT 20 OFFSET 40".
   */
  private void buildOrderBy() {
    StringBuilder sb = new StringBuilder();

    sb.append("lastModifiedTimestamp DESC");

    if (this.offset != null && this.limit != null) {
      sb.append(" LIMIT ");
      sb.append(String.valueOf(this.limit));

      sb.append(" OFFSET ");
      sb.append(String.valueOf(this.offset));
    }

    this.orderBy = sb.toString();
  }

  private static String toLikePattern(String text) {
    return "%" + StringUtils.normalize(text) + "%";
  }
}
