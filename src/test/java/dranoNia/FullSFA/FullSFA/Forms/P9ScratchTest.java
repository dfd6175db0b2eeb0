package dranoNia.FullSFA.FullSFA.Forms;

import java.net.InetAddress;
import java.util.Properties;
import javax.mail.*;
import javax.mail.internet.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.subethamail.smtp.auth.EasyAuthenticationHandlerFactory;
import org.subethamail.smtp.helper.SimpleMessageListener;
import org.subethamail.smtp.server.SMTPServer;

@RunWith(RobolectricTestRunner.class)
public class P9ScratchTest {
  @Test
  public void t() throws Exception {
    SMTPServer smtp = SMTPServer.port(0).bindAddress(InetAddress.getLoopbackAddress())
        .authenticationHandlerFactory(new EasyAuthenticationHandlerFactory((u, p, c) -> {}))
        .simpleMessageListener(new SimpleMessageListener() {
          public boolean accept(String f, String r) { return true; }
          public void deliver(String f, String r, java.io.InputStream d) throws java.io.IOException { System.out.println("GOT " + new String(d.readAllBytes())); }
        }).build();
    smtp.start();
    Properties props = new Properties();
    props.put("mail.smtp.host", "127.0.0.1");
    props.put("mail.smtp.auth", "true");
    props.put("mail.smtp.port", "" + smtp.getPortAllocated());
    props.put("mail.debug", "true");
    props.setProperty("mail.transport.protocol", "smtp");
    Session s = Session.getInstance(props, new Authenticator() { protected PasswordAuthentication getPasswordAuthentication() { return new PasswordAuthentication("a@b.com", "x"); } });
    s.setDebugOut(System.out);
    MimeMessage m = new MimeMessage(s);
    m.setFrom(new InternetAddress("a@b.com"));
    m.setRecipients(Message.RecipientType.TO, new InternetAddress[] { new InternetAddress("c@d.com") });
    m.setSubject("x");
    m.setText("body");
    try { Transport.send(m); } catch (Exception e) { e.printStackTrace(System.out); }
    smtp.stop();
  }
}
