/*
 * Parses the 10-byte ID3 tag header (marker, version, revision, flags and a 28-bit size) from
 * either a stream or a byte array, and exposes the size through PrivateInfo.
 */
package com.wd.audio.bean;

import java.io.InputStream;

public class DataInfo implements PrivateInfo {

	private String id3; //string(3)   ID3的标志  "ID3"
	private String ver; //int(1)   ID3的版本号
	private String revision; //string(1)   ID3的副版本号
	private String flag; //int(1)   ID3的标记
	private int size; //int(4)   ID3信息的大小
	
	//四个字节，每字节取低7位组成长度
	private int getSizeByByte(byte[] size) {
		// Each byte keeps its low 7 bits, which also drops Java's sign extension. For example,
		// bytes 00 00 02 01 give 2<<7 | 1 = 257, and four 0x7F bytes give the maximum 268435455.
		int result = 0 ;
		result = (size[0]&0x7F) << 21 | (size[1]&0x7F) << 14 | 
				(size[2]&0x7F) << 7 | (size[3]&0x7F);
		return result ;
	}
	
	public DataInfo(InputStream is) throws Exception
	{
		byte[] temp = new byte[3] ;
		is.read(temp);
		id3 = new String(temp);
		
		// Stores each single byte as its decimal value, so a byte of 3 becomes "3"; at end of
		// stream read() returns -1, stored as "-1".
		ver = is.read()+"" ;
		
		revision = is.read()+"";
		
		flag = is.read()+"";
		
		temp = new byte[4] ;
		is.read(temp);
		size = getSizeByByte(temp);
	}
	
	
	public DataInfo(byte[] data) throws Exception {
		int hasindex = 0;
		
		// Only an exact 10-byte header is accepted; any other length prints a message and throws a
		// plain Exception.
		if(data.length != 10 ) {
			System.out.println("数据不足10字节或者大于10字节！");
			throw new Exception();
		}
		
		byte[] temp = new byte[3] ;
		System.arraycopy(data, hasindex, temp, 0, temp.length);
		id3 = new String(temp);
		
		hasindex += temp.length;
		
		temp = new byte[1] ;
		System.arraycopy(data, hasindex, temp, 0, temp.length);
		// Unlike the stream constructor, this stores the raw byte as a one-character string rather
		// than its decimal value.
		ver = new String(temp);
		hasindex += temp.length;
		
		temp = new byte[1] ;
		System.arraycopy(data, hasindex, temp, 0, temp.length);
		revision = new String(temp);
		
		hasindex += temp.length;
		
		
		temp = new byte[1] ;
		System.arraycopy(data, hasindex, temp, 0, temp.length);
		flag = new String(temp);
		
		hasindex += temp.length;
		
		temp = new byte[4] ;
		System.arraycopy(data, hasindex, temp, 0, temp.length);
		size = getSizeByByte(temp);
		
	}
	
	@Override
	public int getSize() {
		return size;
	}

}
