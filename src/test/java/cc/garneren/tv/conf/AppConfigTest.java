package cc.garneren.tv.conf;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * AppConfig.isMatchedUrl: whole-URL matches, stopping at the first pattern that matches.
 */
public class AppConfigTest {

    @Test
    public void videoRegexsMatchWholeMediaUrls() {
        String[] regexs = AppConfig.VIDEO_REGEXS;
        assertTrue(AppConfig.isMatchedUrl(regexs, "http://127.0.0.1:18080/media/cctv1.m3u8"));
        assertTrue(AppConfig.isMatchedUrl(regexs, "https://example.com/a/b.mp4?t=1"));
        assertFalse(AppConfig.isMatchedUrl(regexs, "http://127.0.0.1:18080/page/tv1.html"));
        // The whole URL must match: a media name in the middle is not enough.
        assertFalse(AppConfig.isMatchedUrl(regexs, "http://example.com/b.mp4x"));
        assertFalse(AppConfig.isMatchedUrl(new String[]{"m3u8"}, "http://example.com/a.m3u8"));
    }

    @Test
    public void nullOrEmptyNeverMatch() {
        assertFalse(AppConfig.isMatchedUrl(new String[]{".*"}, null));
        assertFalse(AppConfig.isMatchedUrl(new String[]{".*"}, ""));
    }

    @Test
    public void firstMatchingPatternWins() {
        // A later pattern matches when the earlier do not.
        assertTrue(AppConfig.isMatchedUrl(new String[]{"ftp:.*", "http:.*"}, "http://a"));
        // Patterns after the first match are not read: the broken one is never compiled.
        assertTrue(AppConfig.isMatchedUrl(new String[]{"http:.*", "("}, "http://a"));
    }
}
