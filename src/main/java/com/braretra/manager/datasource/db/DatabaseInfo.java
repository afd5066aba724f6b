/*
 * Holds the SQLite column type words, which FieldType.toString returns for table-building queries,
 * and BooleanType, whose getNumber gives FALSE 0 and TRUE 1.
 */
package com.braretra.manager.datasource.db;

public class DatabaseInfo {

	/** 데이터베이스의 Field Type */
	public static enum FieldType {
		TYPE_NONE(null),
		TYPE_INTEGER("INTEGER"),
		TYPE_TEXT("TEXT"),
		TYPE_LONG("LONG"),
		TYPE_REAL("REAL");		
		
		private String type;
		private FieldType(String type) {
			this.type = type;
		}
			
		@Override
		public String toString() {
			return this.type;
		}
	}
	
	public static enum BooleanType { FALSE, TRUE;
		public int getNumber() {return this.ordinal();}
	}
	
}
