/*
 * Parses grouping data into ChapterBean teams whose sections hold the members as GroupBean
 * objects. parseBody reads the title and team count from "data", and parseTeam builds each team.
 * parseMembers fills the team's sections, appending an empty placeholder member at the end when
 * the constructor flag asks for one. memberCount is incremented once per real member parsed,
 * across all teams.
 */
package app.response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.api.ResponseParser;
import com.galsavio.bean.ChapterBean;
import com.galsavio.bean.GroupBean;

/**
 * <p>
 * 分组信息
 * </p>
 * 
 *
 */
public class TeamsResponse extends ResponseParser {
    /** 分组标题 */
    public String title;
    /** 分组数量　*/
    public int teamCount;
    /** 分组列表 */
    public ArrayList<ChapterBean> teams;
    /** 成员数量 */
    public int memberCount;
    /** 是否添加占位符 */
    private boolean addPlaceholder = true;
    
    /**
     * This is the only constructor, so the field's default is always replaced by the caller's
     * choice.
     */
    public TeamsResponse(boolean addPlaceholder) {
        this.addPlaceholder = addPlaceholder;
    }
    @Override
    public void parseBody(JSONObject body) throws JSONException {
        JSONObject data = body.getJSONObject("data");
        title = data.optString("title");
        teamCount = data.optInt("team_count");
        // teams is required, and each entry must also carry a members array, or getJSONArray
        // throws.
        JSONArray teamArray = data.getJSONArray("teams");
        teams = new ArrayList<ChapterBean>();
        for (int i = 0; i < teamArray.length(); i++) {
            teams.add(parseTeam(teamArray.getJSONObject(i)));
        }

    }

    /**
     * <p>
     * 解析分组
     * </p>
     * 
     * @param data
     * @return
     * @throws JSONException
     */
    public ChapterBean parseTeam(JSONObject data) throws JSONException {
        ChapterBean team = new ChapterBean();
        team.name = data.optString("title");
        team.sections = new ArrayList<GroupBean>();
        parseMembers(data.getJSONArray("members"), team);
        return team;
    }

    /**
     * <p>
     * 解析成员
     * </p>
     * 
     * @param memberArray
     * @param team
     * @throws JSONException
     */
    private void parseMembers(JSONArray memberArray, ChapterBean team) throws JSONException {
        if (addPlaceholder) {
            // Example: 2 members with the placeholder on give 3 sections, with indices 0 and 1
            // parsed and index 2 an empty GroupBean, which is not counted in memberCount.
            for (int i = 0; i < memberArray.length() + 1; i++) {
                if (i == memberArray.length()) {
                    team.sections.add(new GroupBean());
                } else {
                    team.sections.add(parseMember(memberArray.getJSONObject(i)));
                }
            }
        } else {
            for (int i = 0; i < memberArray.length(); i++) {
                team.sections.add(parseMember(memberArray.getJSONObject(i)));
            }
        }

    }

    /**
     * <p>
     * 解析成员
     * </p>
     * 
     * @param data
     * @return
     */
    private GroupBean parseMember(JSONObject data) {
        GroupBean member = new GroupBean();
        member.userId = data.optString("user_id");
        member.avatarUrl = data.optString("avatar_url");
        member.fullName = data.optString("full_name");
        // Never reset by parseBody, so a second parse on the same object adds to the earlier
        // total.
        memberCount++;
        return member;
    }
}
