package com.gl.v100;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** The Kc2 password cipher: what encrypt gives as hex, crypt gives back; odd hex is refused. */
public class CryptoUtilTest {
    @Test
    public void cryptUndoesEncrypt() {
        String hex = CryptoUtil.encrypt("新密码Pw-2026", "AppConfig");
        assertNotEquals("新密码Pw-2026", hex);
        assertEquals("新密码Pw-2026", CryptoUtil.crypt(hex, "AppConfig"));
        assertNull(CryptoUtil.crypt("abc", "AppConfig"));
    }
}
