/*
 * Holds the data for one contact row. It derives a pinyin key and an index letter from the name,
 * compares contacts by uid, and reduces the role list to one role.
 */
package com.galsavio.view.contactListView;

import android.text.TextUtils;

import java.util.ArrayList;

public class ContactItem {
	public static final int ROLE_NONE = 0;
	/**创建者*/
	public static final int ROLE_CREATOR = 1;
	public static final int ROLE_STUDENT = 2;
	/**助教*/
	public static final int ROLE_ASSISTANT = 3;
	public static final int ROLE_GUEST = 4;

	public static final String ROLE_CREATOR_NAME = "CREATER";

	public static final String ROLE_ASSISTANT_NAME = "ASSISTANT";

	public static final String ROLE_MEMBER_NAME = "MEMBER";

	public String uid;

	private String name;

	public String phone;

	public String avatarUrl;

	public String pinyin;
	
	public String letter;//首字母

	public boolean isOwner;
	public int level;

	public ArrayList<Integer> roles;

	public int kind;
	public String getName() {
		return name;
	}

	public  void setName(String name) {
		this.name = name;
		// The name becomes pinyin, then upper case, and letter is its first character if that is A
		// to Z, otherwise "#". For example, "li" gives "LI" and then "L", while a name starting
		// with a digit gives "#". Empty pinyin leaves letter unchanged.
		pinyin = this.toPinyin(name);
		pinyin = pinyin.toUpperCase();
		if (!TextUtils.isEmpty(pinyin)){
			char c = pinyin.charAt(0);
			letter = c >= 'A' && c <= 'Z' ? ""+c : "#";
		}
	}

	public String toPinyin(String s) {
		PinyinConverter conv = PinyinConverter.getInstance();
		ArrayList<PinyinConverter.PinyinToken> tokens = conv.toTokens(s);
		StringBuilder sb = new StringBuilder();
		// A null or empty token list yields an empty string.
		if (tokens != null && tokens.size() > 0) {
			for (PinyinConverter.PinyinToken t : tokens) {
				// PINYIN tokens are replaced by their pinyin, and all other tokens are copied raw.
				if (t.type == PinyinConverter.PinyinToken.PINYIN) {
					sb.append(t.pinyin);;
				} else {
					sb.append(t.raw);
				}
			}
		}
		return sb.toString().toLowerCase();
	}

	@Override
	public boolean equals(Object o) {
		boolean flag = false;
		if (this==o) {
			flag = true;
		}else if(o != null && o instanceof ContactItem){
			ContactItem c = (ContactItem)o;
			// Two items whose uid is null are equal only when they are the same instance; uids are
			// compared ignoring case.
			if (uid!=null) {
				flag = uid.equalsIgnoreCase(c.uid);
			}
		}
		return flag;
	}

	public int getRole(){
		// An empty roles list returns ROLE_ASSISTANT. Otherwise the smallest role code wins; for
		// example, [3, 1] gives 1, which is ROLE_CREATOR.
		int result = ROLE_ASSISTANT;
		int size = roles.size();
		if (size == 1){
			result = roles.get(0);
		}else {
			for (int i = 0; i < roles.size(); i++) {
				int temp = roles.get(i);
				for (int j = i; j < roles.size(); j++) {
					if (roles.get(i) < roles.get(j)){
						temp  = roles.get(j);
					}

				}
				result = i == 0 ? roles.get(i) : Math.min(result, roles.get(i));
			}
		}
		return result;
	}

}
