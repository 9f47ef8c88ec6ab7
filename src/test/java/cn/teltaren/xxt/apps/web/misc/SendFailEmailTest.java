/*
 * Checks that SendFailEmail keeps saved messages newest first in 100-character lines, and that
 * reading the body returns them and empties the log.
 */
package cn.teltaren.xxt.apps.web.misc;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;

public class SendFailEmailTest {
	@Test
	public void keepsMessagesIn100CharacterLinesUntilRead() throws Exception {
		// Read first to empty the log.
		SendFailEmail.messageBody();
		SendFailEmail.SaveMessageBody("old failure");
		String message = "";
		for (int i = 0; i < 15; i++) {
			message = message + "0123456789";
		}
		SendFailEmail.SaveMessageBody(message);

		// 150 new plus 11 old characters make 161: lines of 100 and 61.
		String all = message + "old failure";
		File log = new File("logs/fail.email.log");
		assertEquals(Arrays.asList(all.substring(0, 100), all.substring(100)), Files.readAllLines(log.toPath()));
		assertEquals(all.substring(0, 100) + "\br" + all.substring(100) + "\br", SendFailEmail.messageBody());
		assertEquals(0, log.length());
	}
}
