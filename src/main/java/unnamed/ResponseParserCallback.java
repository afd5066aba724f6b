/*
 * Turns a finished network response into one Handler message. On result code 1030 with a stream,
 * it parses the stream with ac into an r object. A parse failure, an error inside the response, or
 * any other result code becomes a g error, while a normal response is converted to an L by
 * toResult. Every path sends exactly one message to handler d with what value b.
 */
package unnamed;

import android.os.Message;

import com.nhn.android.maps.opt.L;
import com.nhn.android.maps.opt.Y;
import com.nhn.android.maps.opt.ac;
import com.nhn.android.maps.opt.g;
import com.nhn.android.maps.opt.r;
import com.nhn.android.maps.opt.z;

import java.io.InputStream;

public class ResponseParserCallback extends z
{
  /**
   * When data.a() is false, the returned L keeps its default fields; otherwise the eight fields h
   * to o are each passed through L.a.
   */
  private L toResult(r response)
  {
    L result = new L();
    Y data = response.a;
    if (data.a())
    {
      result.a.a = L.a(data.h);
      result.a.b = L.a(data.i);
      result.a.c = L.a(data.j);
      result.a.d = L.a(data.k);
      result.a.e = L.a(data.l);
      result.a.f = L.a(data.m);
      result.a.g = L.a(data.n);
      result.a.h = L.a(data.o);
    }
    return result;
  }

  @Override
  public void callbackFunc(Object object, int opts, int resCode)
  {
    if (object != null && resCode == 1030)
    {
      InputStream is = (InputStream)object;
      r response = null;
      // Exceptions are swallowed, so response stays null and the 1125 error below is sent.
      try {
        response = (r)new ac(is, 1).a();

        is.close();
      } catch (Exception e) {
      }
      if (response != null) {
        if (response.errInfo != null) {
          g error = new g(response);
          Message msg = Message.obtain(this.d, this.b, error);
          this.d.sendMessage(msg);
        } else {
          L result = toResult(response);
          Message msg = Message.obtain(this.d, this.b, result);
          this.d.sendMessage(msg);
        }
      } else {
        g error = new g(1125, null);
        Message msg = Message.obtain(this.d, this.b, error);
        this.d.sendMessage(msg);
      }
    } else {
      g error = new g(resCode, null);
      Message msg = Message.obtain(this.d, this.b, error);
      this.d.sendMessage(msg);
    }
  }
}
