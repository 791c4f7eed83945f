package com.gy.amobile.person.refactor.im.model;

import java.io.Serializable;

/**
 * A sample picture of a document type (docCode), stored on the file server under fileId.
 */
public class SamplePicture implements Serializable {
	private static final long serialVersionUID = 1L;
	private String docCode; // 文档编码
	private String docName; // 文档名称
	private String fileId; // 文件id

	public String getDocCode() {
		return docCode;
	}

	public void setDocCode(String docCode) {
		this.docCode = docCode;
	}

	public String getDocName() {
		return docName;
	}

	public void setDocName(String docName) {
		this.docName = docName;
	}

	public String getFileId() {
		return fileId;
	}

	public void setFileId(String fileId) {
		this.fileId = fileId;
	}
}
