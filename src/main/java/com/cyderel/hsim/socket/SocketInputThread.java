/*
 * Read loop for the TCPClient socket. While started, it waits on TCPClient's selector, drains each
 * readable channel into one byte array and posts that array to the Handler given at construction
 * as a SOCKET_DATA message. No packet framing is done here. When the client is not connected it
 * sleeps SOCKET_SLEEP_SECOND seconds and then calls readSocket anyway. setStart(false) ends run
 * only after the current readSocket call returns.
 */
package com.cyderel.hsim.socket;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.cyderel.hsim.socket.config.SocketConstant;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.CancelledKeyException;
import java.nio.channels.ClosedSelectorException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class SocketInputThread extends Thread {

    private static String tag = "socket";
    private Handler inputHandler;
    /**
     * Reused for every key and cleared before each one. It holds the boxed bytes of one drain
     * until they are copied out.
     */
    private List<Byte> listByte=new ArrayList<Byte>();
    /**
     * Checked once per outer loop pass. readSocket can block in select, so clearing this flag
     * takes effect only after select returns.
     */
    private boolean isStart=true;
    ISocketReceive iRececallBack = null;
    public SocketInputThread(Handler inputHandler)
    {
        this.inputHandler = inputHandler;
    }

    public void setStart(boolean isStart) {
        this.isStart = isStart;
    }

    public void run()
    {
        Log.v("HSLoger", "* 客户端读消息线程-----"+isStart);
        while(isStart)
        {
            // After the sleep the code still falls through to readSocket. With a null selector
            // that call returns at once, so a disconnected client is polled about every 3 seconds.
            if(!TCPClient.instance(0).isConnect()){
                Log.e(tag, "TCPClient connet server is fail read thread sleep second--"+Const.SOCKET_SLEEP_SECOND+"----"+TCPClient.instance(0).isConnect());
                try {
                    sleep(Const.SOCKET_SLEEP_SECOND * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            readSocket();
        }
    }

    public void readSocket()
    {
        Selector selector= TCPClient.instance(0).getSelector();
        if(selector!=null){
            try {
                // select blocks until at least one key is ready. A return of 0 ends this pass, and
                // run calls readSocket again.
                while(selector.select()>0)
                {
                    Set<SelectionKey> set = selector.selectedKeys();
                    Iterator<SelectionKey> iter = set.iterator();
                    while(iter.hasNext())
                    {
                        SelectionKey sk = iter.next();
                        listByte.clear();
                        if(sk.isReadable())
                        {
                            SocketChannel sc = (SocketChannel) sk.channel();
                            ByteBuffer buffer = ByteBuffer.allocate(Const.MAX_BUFFLENGTH);
                            try {
                                int count = 0;
                                // Reads until read returns 0 (nothing more available right now) or
                                // -1 (peer closed), copying each chunk of up to 4096 bytes.
                                // Example: 5000 waiting bytes arrive as 4096 and then 904, and a 0
                                // read ends the loop with 5000 bytes collected.
                                do{
                                    count=sc.read(buffer);
                                    buffer.flip();
                                    int limit=buffer.limit();
                                    for (int i=0 ; i<limit ;i++){
                                        listByte.add(buffer.get(i));
                                    }
                                    buffer.clear();//清空buffer缓冲中的数据
                                }while(count!=0&&count!=-1); // 一直读到通道中暂无数据或已关闭
                                // End of stream. Closing the channel also cancels its key, so the
                                // interestOps call below can throw CancelledKeyException, which is
                                // caught there.
                                if(count==-1){
                                    sc.close();
                                }
                            } catch (IOException ex) {
                                ex.printStackTrace();
                            }
                             // Copies the boxed list into a plain byte[] because the Handler
                             // message carries an array.
                             int counts=listByte.size();
                            byte[] byt=new byte[counts];
                            for (int j= 0;j<counts;j++){
                                byt[j]=listByte.get(j);
                            }
                            // Sent as what SOCKET_DATA with a byte[] obj, even when empty, for example
                            // after the peer closes.
                            Message msg=new Message();
                            msg.what = SocketConstant.SOCKET_DATA;
                            msg.obj=byt;
                            inputHandler.sendMessage(msg);
                            buffer.clear();//清空buffer缓冲中的数据
                            try{
                                // Re-arms read interest and removes the key from the selected set
                                // by hand, because the selector does not clear that set itself.
                                // Without this, the same key would be handled again after the next
                                // select.
                                sk.interestOps(SelectionKey.OP_READ);
                                selector.selectedKeys().remove(sk);
                            }catch (CancelledKeyException ce) {
                                ce.printStackTrace();
                            }
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }catch(ClosedSelectorException cs){
            }
        }
    }

    private void protobufOutByt(byte[] bodybyt) {
    }

    public interface ISocketReceive {
        void onsocketReceive();
    }

    public void setOnSocketReceive(ISocketReceive iBack) {
        iRececallBack = iBack;
    }
}
