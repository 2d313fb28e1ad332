package logger;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LogFormatTest {
    @Test
    public void placeholdersTakeArgumentsInTurnOrByIndexAndStayWhenNoneIsLeft() {
        hok.launcher.info(hok.launcher.cat.logic.tick, "{} of {} {1}/{0} {} {x} {}", 1, 2);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("launcher");
        assertEquals("[logic.tick] 1 of 2 2/1 {} {x} {}", logs.get(logs.size() - 1).msg);
    }
}
