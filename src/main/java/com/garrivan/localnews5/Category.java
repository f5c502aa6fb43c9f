/*
 * Wraps one feed XML element and a site domain, reading each field as the text of the child
 * element with that name; per XPath, a missing child gives an empty string. It is Serializable so
 * it can travel as an intent extra.
 */
package com.garrivan.localnews5;

import java.io.Serializable;

import org.dom4j.Node;

public class Category implements Serializable {

	private final Node mNode;
	private final String mSiteDomain;

	public Category(Node inNode, String inSiteDomain) {
		mNode = inNode;
		mSiteDomain = inSiteDomain;
	}

	public String getSiteDomain() {
		return mSiteDomain;
	}

	public String getTitle() {
		return mNode.valueOf("title");
	}

	public String getHierarchy() {
		return mNode.valueOf("hierarchy");
	}

	public String getFeed() {
		return mNode.valueOf("feed");
	}

	public String getDesc() {
		return mNode.valueOf("desc");
	}

	public String getHeadline() {
		return mNode.valueOf("headline");
	}

	public String getIconURLStr() {
		return mNode.valueOf("icon");
	}

	public Node getShare() {
		return mNode.selectSingleNode("share");
	}
}
