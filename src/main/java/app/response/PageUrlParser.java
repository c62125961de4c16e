package app.response;

/**
 * ccfile/get_file_url 的返回：与附件地址相同的 {"rows": {"url", "mime_type"}}
 */
public class PageUrlParser extends ResourceUrlParser {

    public String getUrl() {
        return url;
    }
}
