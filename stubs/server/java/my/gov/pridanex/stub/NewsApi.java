/*
 * Part of the stand-in web API (see StubServer): the board's news, newest first, paged, and the
 * page each article links to.
 */
package my.gov.pridanex.stub;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.List;

public class NewsApi {

	public final List<JSONObject> news;

	NewsApi(StubServer s) throws Exception {
		news = StubServer.list(s.loadArray("news.json"));
		s.route("news/news_list", request -> StubServer.page(news, request, "No news"));
		s.route("pages/", request -> {
			int i = Integer.parseInt(request.path.replaceAll("\\D", "")) - 1;
			String title = i >= 0 && i < news.size() ? news.get(i).getString("title") : "Not found";
			return new StubServer.Raw("text/html; charset=utf-8",
					("<html><body><h1>" + title + "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
		});
	}
}
