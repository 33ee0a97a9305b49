/*
 * Drives one peer-to-peer camera session through PPCS_APIs. A connect method opens sessionHandle,
 * startWorkers launches the buffer-check and heartbeat threads, and each request method builds a
 * JSON or binary payload and passes it to sendCommand, which frames it and writes it on channel 0.
 * Replies read from channel 0 by readCommandChannel go through dispatchResponse to the
 * CommandDispatcher, either posted to a Handler or decoded inline, depending on the thread that
 * connected. Video and photo packets on channel 1 go through handleStreamData, audio through
 * onAudioFrame and onVideoFrame, and talkback frames leave on channel 2 through sendFrame. The
 * flags videoLive, playbackVideo, thumbFetching and audioLive decide whether a reader thread is
 * started or reused.
 */
package com.xm.sdk.apis;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.p2p.pppp_api.PPCS_APIs;
import com.p2p.pppp_api.st_PPCS_Session;
import com.xm.sdk.callback.CommandDispatcher;
import com.xm.sdk.bean.CameraSceneInfo;
import com.xm.sdk.bean.ConnectionStats;
import com.xm.sdk.bean.ParamConnectDev;
import com.xm.sdk.bean.ParamConnectP2P;
import com.xm.sdk.bean.ParamInitDev;
import com.xm.sdk.bean.p2p.ConnectInfo;
import com.xm.sdk.bean.p2p.P2PInfo;
import com.xm.sdk.bean.p2p.ResponseInfo;
import com.xm.sdk.conversion.MD5Utils;
import com.xm.sdk.conversion.UTCDate;
import com.xm.sdk.executor.TaskExecutor;
import com.xm.sdk.interfaces.av.AVAudioFilter;
import com.xm.sdk.interfaces.av.AVAudioFilter2;
import com.xm.sdk.interfaces.av.AVDataFilter;
import com.xm.sdk.interfaces.av.AVVideoFilter;
import com.xm.sdk.interfaces.av.PacketAssembler;
import com.xm.sdk.interfaces.av.StreamListener;
import com.xm.sdk.log.XMLog;
import com.xm.sdk.struct.CameraProtocol;
import com.xm.sdk.struct.DeviceInfo;
import com.xm.sdk.struct.stream.AVStreamHeader;
import com.xm.sdk.util.SdkUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CameraSession {
   /**
    * True while a live audio stream is wanted. startAudioThreads sets it, stopAudioStream clears
    * it, and playback checks it before creating a second AudioReadThread.
    */
   boolean audioLive;
   String connectDid;
   /**
    * -1 means no open session. The connect methods store the PPCS return value here, so a failed
    * connect leaves the negative error code, which is then passed to onConnectfailed. Every
    * request method writes to whatever handle this holds, so a connect call must have returned a
    * non-negative value first.
    */
   int sessionHandle = -1;
   private int channel;
   boolean videoLive;
   private String deviceSn;
   private Handler eventHandler;
    HeartbeatThread heartbeatThread;
   /**
    * Chosen at connect time from the calling thread's name. When true, dispatchResponse posts
    * results to eventHandler. When false, it parses and dispatches them on the reading thread
    * itself.
    */
   private boolean onMainThread = true;
    private BufferCheckThread connectionThread;
   private StreamListener listener;
   private AVVideoFilter videoDataHandler;
   private AVAudioFilter audioDataHandler;
   private AVAudioFilter2 frameAssembler;
   private PacketAssembler photoDataHandler;
   private AudioReadThread audioThread;
   /**
    * One-element out-parameter arrays for PPCS_Check_Buffer. writeBuffer reads writeSize[0] to
    * decide whether channel 2 can take more data.
    */
   private int[] writeSize = new int[1];
   private int[] readSize = new int[1];
   private AVDataFilter dataFilter;
    RecvAVDataThread videoThread;
    CommandDispatcher responseDispatcher;
   int sequence = 0;
   Queue commandQueue = new ArrayDeque<>();
   /**
    * playbackAudio and playbackVideo mark recorded-file playback, as opposed to live view.
    * resetFlags and the end-of-stream paths clear them, and the thread-start checks read them so
    * live and playback share one reader thread.
    */
   boolean playbackAudio;
   boolean playbackVideo;
   boolean videoStreamRunning;
   /**
    * Counts outgoing talkback frames. The connect methods reset it to 0, and sendFrame sends
    * packetIndex + 1 as the frame's sequence before incrementing, so the first frames carry 1, 2,
    * 3.
    */
   private int packetIndex;
   ConnectionStats connectionStats = new ConnectionStats();
   SdkUtils converter = new SdkUtils();
   /**
    * Maps a command code to the ResponseInfo recorded when it was sent. dispatchResponse looks the
    * code up when the reply arrives, fills in timing and removes the entry. Sending the same code
    * again before its reply replaces the earlier entry, so the timing is measured from the latest
    * send.
    */
   ConcurrentHashMap pendingRequests = new ConcurrentHashMap<>();
   boolean connected;
   /**
    * Set by connectWithParams before the blocking PPCS connect call. stopConnectDevice uses it to
    * decide whether to call PPCS_Connect_Break when no handle exists yet.
    */
   private boolean connecting;
    /**
     * Set from the device id prefix by the connect methods. It selects the 16-byte header and
     * buildPacket framing in place of the 24-byte header and buildExtPacket framing, changes
     * several command codes, and skips the heartbeat thread.
     */
    boolean isSpecialDevice;
    private ConnectInfo connectInfo;
    /**
     * statusStarted and threadsStarted make startWorkers idempotent. stopStreamComCtrlBuffer and
     * stopConnectDevice clear them so that the next startWorkers call starts workers again.
     */
    boolean statusStarted;
    boolean threadsStarted;
    /**
     * True while a recording thumbnail is being fetched. handlePhotoData clears it once a result,
     * with or without image data, has been reported to the listener.
     */
    boolean thumbFetching;

    public static void setContext(Context appContext) {
        if (appContext != null) {
            appContext.getApplicationContext();
        }

    }

    /**
     * The video filter copies this value when it is created in the constructor or in
     * setStreamListener. To reach AVVideoFilter, the data filter must therefore be set before the
     * listener. dispatchResponse and connectWithParams read the field directly.
     */
    protected void setAVDataFilter(AVDataFilter filter) {
        this.dataFilter = filter;
    }

    /**
     * Joins label, package name and version with slashes, for example "App/pkg.name/2.0". A null
     * context gives an empty string. If a lookup throws, the exception is swallowed and the parts
     * appended before the failure are returned.
     */
    public static String getLocalVersionName(Context context) {
        StringBuilder builder = new StringBuilder();
        if (context == null) {
            return builder.toString();
        } else {
            try {
                builder.append(SdkUtils.getAppLabel(context));
                builder.append("/");
                builder.append(SdkUtils.getAppPackageName(context));
                builder.append("/");
                builder.append(SdkUtils.getAppVersion(context));
            } catch (Exception e) {
            }
            return builder.toString();
        }
    }

    /**
     * With a null listener no dispatcher or filters are built, and dispatchResponse returns early
     * because listener is null.
     */
    public CameraSession(StreamListener listener) {
        if (listener != null) {
            this.listener = listener;
            if (this.responseDispatcher != null) {
                this.responseDispatcher = new CommandDispatcher(listener);
            } else {
                this.responseDispatcher = new CommandDispatcher(listener);
            }

            if (this.videoDataHandler != null) {
                this.audioDataHandler.reset(0);
                this.videoDataHandler.reset(0);
                this.frameAssembler.reset(0);
            }

            // Fresh filters are bound to the new listener. frameAssembler is the one
            // readCommandChannel uses to join multi-packet replies on channel 0.
            this.videoDataHandler = new AVVideoFilter(listener);
            this.audioDataHandler = new AVAudioFilter(listener);
            this.frameAssembler = new AVAudioFilter2();
            this.videoDataHandler.setDataFilter(this.dataFilter);
        } else {
            this.listener = null;
        }

    }

    public String getConnectDID() {
        return this.connectDid;
    }

    /**
     * Replaces the dispatcher and all three filters. The old filters are reset first so that
     * partly assembled frames are dropped rather than delivered to the new listener. A null
     * argument clears only the listener and leaves the previous dispatcher and filters in place.
     */
    public void setStreamListener(StreamListener listener) {
        if (listener != null) {
            this.listener = listener;
            if (this.responseDispatcher != null) {
                this.responseDispatcher = new CommandDispatcher(listener);
            } else {
                this.responseDispatcher = new CommandDispatcher(listener);
            }

            if (this.videoDataHandler != null) {
                this.videoDataHandler.reset(0);
                this.audioDataHandler.reset(0);
                this.frameAssembler.reset(0);
            }

            this.videoDataHandler = new AVVideoFilter(listener);
            this.audioDataHandler = new AVAudioFilter(listener);
            this.frameAssembler = new AVAudioFilter2();
            this.videoDataHandler.setDataFilter(this.dataFilter);
        } else {
            this.listener = null;
        }

    }

    /**
     * Starts the BufferCheckThread once per threadsStarted cycle. frameAssembler is created first
     * if missing, because readCommandChannel calls it without a null check. The heartbeat thread
     * is skipped for special devices and is created only when the field is still null.
     */
    private void startWorkers() {
        if (!this.threadsStarted) {
            if (this.frameAssembler == null) {
                this.frameAssembler = new AVAudioFilter2();
            }

            this.threadsStarted = true;
            this.connectionThread = new BufferCheckThread(this);
            this.connectionThread.start();
        }

        if (!this.isSpecialDevice && !this.statusStarted) {
            this.statusStarted = true;
            if (this.heartbeatThread == null) {
                this.heartbeatThread = new HeartbeatThread(this);
                this.heartbeatThread.start();
            }
        }

    }

    public void isResetDev(int videochannel) {
        switch(videochannel) {
            case -5000:
            case -21:
            case -20:
            case -18:
            case -17:
            case -15:
            case -14:
            case -11:
            case -10:
            case -9:
            case -8:
            case -7:
            case -6:
            case -5:
            case -4:
            case -3:
            case -2:
            case -1:
                break;
            case -19:
            case -16:
            case -13:
            case -12:
                return;
            default:
                break;
        }

    }

    /**
     * Naive byte search. It returns the first index at or after offset where pattern fully fits
     * and matches inside the first min(maxLen, data.length) bytes, or -1. Example: data
     * {1,2,3,2,3}, pattern {2,3}, offset 2, maxLen 5; i=2 fails on the first byte and i=3 matches
     * both bytes, so the result is 3. Null or empty inputs give -1.
     */
    public static int getByteIndexOf(byte[] data, byte[] pattern, int offset, int maxLen) {
        if (data != null && pattern != null && data.length != 0 && pattern.length != 0) {
            int dataLen = maxLen > data.length ? data.length : maxLen;
            int i;
            for(i = offset; i < dataLen; ++i) {
                // The i + pattern.length <= dataLen test keeps the inner loop from reading past
                // the search window, so a match cut off by maxLen is not reported.
                if (data[i] == pattern[0] && i + pattern.length <= dataLen) {
                    int j;
                    for(j = 1; j < pattern.length && data[i + j] == pattern[j]; ++j) {
                    }

                    if (j == pattern.length) {
                        return i;
                    }
                }
            }

            return -1;
        } else {
            return -1;
        }
    }

    /**
     * Parses a small audio header: a 2-byte marker at offset 0 that must equal a fixed value, a
     * 2-byte payload size at 2, a 4-byte timestamp at 4, and the payload starting at offset 12. A
     * wrong marker or a size of zero or less drops the frame. Because the size is read as a signed
     * short, sizes above 32767 come out negative and are dropped too.
     */
    protected final void onAudioFrame(byte[] data) {
        if (data != null) {
            AVStreamHeader h = new AVStreamHeader();
            byte[] b = new byte[2];
            System.arraycopy(data, 0, b, 0, b.length);
            short header = SdkUtils.bytesToShort(b);
            if (header != 23205) {
                h = null;
            } else {
                b = new byte[2];
                System.arraycopy(data, 2, b, 0, b.length);
                short dataSize = SdkUtils.bytesToShort(b);
                if (dataSize <= 0) {
                    h = null;
                } else {
                    h.m_PacketDataSize = dataSize;
                    b = new byte[4];
                    System.arraycopy(data, 4, b, 0, b.length);
                    int pts = SdkUtils.bytesToInt(b);
                    h.m_TimeStamp = pts;
                }
            }

            if (h != null) {
                if (h.m_PacketDataSize <= 0) {
                    return;
                }

                byte[] audioData = new byte[h.m_PacketDataSize];
                System.arraycopy(data, 12, audioData, 0, audioData.length);
                // For device type 8 the payload is capped at 320 bytes before the listener sees
                // it. The length argument still passes the size from the header.
                if (DeviceInfo.devType == 8) {
                    audioData = truncateAudio(audioData);
                }

                this.listener.onAudioData(audioData, h.m_PacketDataSize, h.m_TimeStamp);
            }

        }
    }

    /**
     * Parses a stream header from data, then reads the payload itself from PPCS channel 2 with a
     * 5000 ms timeout and feeds it to audioDataHandler as one packet of a possibly multi-packet
     * frame. Headers whose data size is zero or less are ignored.
     */
    protected final void onVideoFrame(byte[] data, byte flags) {
        if (data != null) {
            AVStreamHeader h;
            if ((h = CameraProtocol.parseStreamHeader(data)) == null) {
                return;
            }

            int frameType = h.m_FrameType;
            if (h.m_PacketDataSize <= 0) {
                return;
            }

            byte[] dataBuff = new byte[h.m_PacketDataSize];
            int[] read_size = new int[]{h.m_PacketDataSize};
            int read_ret = PPCS_APIs.PPCS_Read(this.sessionHandle, (byte)2, dataBuff, read_size, 5000);
            // The device-type-8 truncation happens before the read result is checked, and a failed
            // read skips delivery entirely.
            if (DeviceInfo.devType == 8) {
                dataBuff = truncateAudio(dataBuff);
            }

            if (read_ret >= 0) {
                if (this.listener != null) {
                    this.audioDataHandler.receivePacket(dataBuff, 0, h.m_PacketCnt, h.m_CurPacketNum, h.m_TimeStamp, h.m_PacketDataSize, h);
                }
            }
        }

    }

    /**
     * Caps a buffer at 320 bytes. A 500-byte input returns a new array holding the first 320
     * bytes; an input of 320 bytes or less is returned as the same array.
     */
    private static byte[] truncateAudio(byte[] b) {
        byte[] audioData = b;
        if (b.length > 320) {
            audioData = new byte[320];
            System.arraycopy(b, 0, audioData, 0, audioData.length);
        }

        return audioData;
    }

    /**
     * Handles one channel-1 header. Return values: -1 for null data; -2 for an unparsable header;
     * 0 for end of stream or a delivered video packet; -999 for photo data, a failed or empty
     * video read, or any other frame model. The header decides how the payload is read.
     */
    protected final int handleStreamData(byte[] data, byte flags) {
        if (data == null) {
            XMLog.log("获取视频流-->空数据");
            return -1;
        } else {
            AVStreamHeader h;
            if ((h = CameraProtocol.parseStreamHeader(data)) == null) {
                XMLog.log("获取视频流-->空数据 2");
                return -2;
            } else {
                byte[] b = new byte[h.m_PacketDataSize];
                int[] read_size = new int[]{h.m_PacketDataSize};
                // Frame type 4 ends the stream. Playback flags are cleared, push command 101 is
                // dispatched, and the listener gets an empty buffer whose header frame type has
                // been rewritten to 10, so it can tell the end apart from a video frame.
                if (h.m_FrameType == 4) {
                    this.onStreamEnd();
                    if (this.listener != null) {
                        byte[] empty = new byte[0];
                        h.m_FrameType = 10;
                        this.listener.onVideoDataAVStreamHeader(empty, 0, h);
                    }

                    return 0;
                } else if (h.m_VideoFrameModel == 7) {
                    this.handlePhotoData(h);
                    return -999;
                } else if (h.m_VideoFrameModel == 1) {
                    // The check uses read_size[0], the byte count PPCS fills in, rather than
                    // read_ret, so a call that reports an error but still returns bytes is
                    // forwarded.
                    int read_ret = PPCS_APIs.PPCS_Read(this.sessionHandle, (byte)1, b, read_size, 10000);
                    if (read_size[0] > 0) {
                        this.videoDataHandler.inputPacket(b, 0, h.m_FrameType, h.m_VideoResolution[0], h.m_VideoResolution[1], h.m_AVFrameRate, h.m_PacketCnt, h.m_CurPacketNum, h.m_TimeStamp, h.m_PacketDataSize, h);
                        return 0;
                    } else {
                        XMLog.log(5, "read_ret error DataBuffSize ret=" + read_ret + "m_PacketDataSize=" + h.m_PacketDataSize);
                        return -999;
                    }
                } else {
                    // Model 224 with command 10 also counts as end of stream, but unlike frame
                    // type 4 it sends nothing to onVideoDataAVStreamHeader.
                    if (h.m_VideoFrameModel == 224 && h.m_Cmd == 10) {
                        this.onStreamEnd();
                    }

                    return -999;
                }
            }
        }
    }

    /**
     * Clears the playback flags and sends push command 101 with no payload; with the inline path
     * this arrives as dispatchPushCmd(101, {}).
     */
    private void onStreamEnd() {
        this.resetFlags();
        this.dispatchResponse(1438340539, 101, null);
    }

    /**
     * Reads one photo packet from channel 1, which starts with a 40-byte header: sign at 0,
     * message id at 4, photo size at 8, channel at 12, result at 16, a 9-byte file name at 20 and
     * an 11-byte date at 29. Returns -1 for a short buffer, a wrong sign or an out-of-range size;
     * 0 while packets are still being assembled; and -999 once a result has been reported.
     */
    private int handlePhotoData(AVStreamHeader h) {
        byte[] buf = new byte[h.m_PacketDataSize];
        int[] lenBuf = new int[]{h.m_PacketDataSize};
        int read_ret = PPCS_APIs.PPCS_Read(this.sessionHandle, (byte)1, buf, lenBuf, -1);
        if (buf.length < 40) {
            return -1;
        }
        byte[] b = new byte[40];
        System.arraycopy(buf, 0, b, 0, b.length);
        byte[] photo_data_buff = new byte[4];
        System.arraycopy(b, 0, photo_data_buff, 0, photo_data_buff.length);
        int photo_sign = SdkUtils.bytesToInt(photo_data_buff);
        if (photo_sign != 1437226410) {
            return -1;
        } else {
            photo_data_buff = new byte[4];
            System.arraycopy(b, 4, photo_data_buff, 0, photo_data_buff.length);
            int msgID = SdkUtils.bytesToInt(photo_data_buff);
            photo_data_buff = new byte[4];
            System.arraycopy(b, 8, photo_data_buff, 0, photo_data_buff.length);
            int photo_size = SdkUtils.bytesToInt(photo_data_buff);
            photo_data_buff = new byte[4];
            System.arraycopy(b, 12, photo_data_buff, 0, photo_data_buff.length);
            int channel = SdkUtils.bytesToInt(photo_data_buff);
            photo_data_buff = new byte[4];
            System.arraycopy(b, 16, photo_data_buff, 0, photo_data_buff.length);
            int ret = SdkUtils.bytesToInt(photo_data_buff);
            photo_data_buff = new byte[9];
            System.arraycopy(b, 20, photo_data_buff, 0, photo_data_buff.length);

            String filename = null;
            try {
                filename = new String(photo_data_buff, "utf-8").trim();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            byte[] datetime2 = new byte[11];
            System.arraycopy(b, 29, datetime2, 0, datetime2.length);

            String datetime = null;
            try {
                datetime = new String(datetime2, "utf-8").trim();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // Keeps the copy inside the packet. For example, with a 1040-byte buffer any
            // photo_size above 1000 is rejected.
            if (photo_size < 0 || photo_size > buf.length - 40) {
                return -1;
            }

            photo_data_buff = new byte[photo_size];
            System.arraycopy(buf, 40, photo_data_buff, 0, photo_data_buff.length);
            if (this.photoDataHandler == null) {
                this.photoDataHandler = new PacketAssembler();
            }

            // PacketAssembler joins fragments using the header's command, packet count and current
            // packet number. A null result with a nonzero ret means more fragments are expected,
            // so the method returns 0 and waits for the next packet.
            photo_data_buff = this.photoDataHandler.assemble(photo_data_buff, h.m_Cmd, h.m_PacketCnt, h.m_CurPacketNum);
            if (photo_data_buff == null && ret != 0) {
                return 0;
            } else {
                // Only ret == 1 with assembled data and a successful read delivers image bytes,
                // the date and the file name. Every other outcome reports null data with empty
                // strings. Each reporting branch clears thumbFetching so that startFetchRecThumb
                // can start a new fetch thread.
                if (ret == 1) {
                    if (photo_data_buff == null) {
                        this.listener.onPhotoDataRet(channel, msgID, photo_size, null, ret, "", "");
                        this.thumbFetching = false;
                        return -999;
                    }

                    if (read_ret >= 0) {
                        this.listener.onPhotoDataRet(channel, msgID, photo_size, photo_data_buff, ret, datetime, filename);
                    } else {
                        this.listener.onPhotoDataRet(channel, msgID, photo_size, null, ret, "", "");
                    }

                    this.thumbFetching = false;
                } else {
                    this.listener.onPhotoDataRet(channel, msgID, photo_size, null, ret, "", "");
                    this.thumbFetching = false;
                }

                return -999;
            }
        }
    }

    /**
     * Creates CallbackHandler once, the first time a connect runs on a thread whose name contains
     * "main". Later connects reuse it.
     */
    private void ensureMessageHandler() {
        if (this.eventHandler == null) {
            this.eventHandler = new CallbackHandler(this);
        }

    }

    /**
     * Routes a reply either to the Handler or inline. The Handler path packs valueType, cmdCode
     * and the raw bytes into a Bundle under the keys shown. The inline path decodes the bytes as
     * UTF-8 JSON: one sign value goes to dispatchCmd with connectDid, and the other goes to
     * dispatchPushCmd. Other sign values are dropped. Nothing happens when listener or
     * responseDispatcher is null.
     */
    private void dispatchResponse(int valueType, int command, byte[] responseData) {
        if (this.listener != null) {
            if (this.responseDispatcher != null) {
                if (this.onMainThread) {
                    Message m = this.eventHandler.obtainMessage();
                    Bundle bundle = new Bundle();
                    bundle.putInt("valueType", valueType);
                    bundle.putInt("cmdCode", command);
                    bundle.putByteArray("DataBuff", responseData);
                    m.setData(bundle);
                    m.sendToTarget();
                } else {
                    try {
                        if (valueType == 1437226410) {
                            // A null body still yields a dispatchCmd call with an empty object. An
                            // empty string, by contrast, falls through without dispatching
                            // anything.
                            if (responseData == null) {
                                this.responseDispatcher.dispatchCmd(this.connectDid, command, new JSONObject());
                                return;
                            }

                            String result = new String(responseData, "utf-8");
                            if (!result.equals("")) {
                                JSONObject jsonObj = new JSONObject(result);
                                this.responseDispatcher.dispatchCmd(this.connectDid, command, jsonObj);

                                // Completes the timing record for this command code. For example,
                                // with request time 1000 and response time 1250, timeConsume is
                                // 250. The entry is removed so a later reply with the same code is
                                // not matched against it. Any error here returns silently after
                                // the dispatch has already happened.
                                try {
                                    if (this.dataFilter != null) {
                                        ResponseInfo response = (ResponseInfo)this.pendingRequests.get(command);
                                        if (response != null) {
                                            response.setResponseTime(System.currentTimeMillis());
                                            response.setResponseBody(result);
                                            response.setCmd(command);
                                            response.setSession(this.sessionHandle);
                                            response.setTimeConsume(response.getResponseTime() - response.getRequestTime());
                                            this.dataFilter.p2pRequestData(response);
                                            this.pendingRequests.remove(command);
                                        }
                                    }
                                } catch (Exception e) {
                                    return;
                                }
                                return;
                            }
                        } else if (valueType == 1438340539) {
                            // For pushes, a null or empty body becomes an empty JSONObject.
                            // Malformed JSON is caught by the outer handler and only printed, so
                            // that message is lost.
                            if (responseData != null) {
                                String result = new String(responseData, "utf-8");
                                if (!result.equals("")) {
                                    JSONObject jsonObj = new JSONObject(result);
                                    this.responseDispatcher.dispatchPushCmd(command, jsonObj);
                                } else {
                                    this.responseDispatcher.dispatchPushCmd(command, new JSONObject());
                                }
                            } else {
                                this.responseDispatcher.dispatchPushCmd(command, new JSONObject());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }
    }

    /**
     * Clears only the playback flags. videoLive and audioLive stay as they are, so a live view
     * running alongside playback continues.
     */
    private void resetFlags() {
        this.playbackVideo = false;
        this.playbackAudio = false;
    }

    /**
     * Checks how many bytes are still queued on channel 2 and refuses with -9999 once 10240 or
     * more are waiting, so talkback audio does not pile up behind a slow link. Callers here always
     * pass channel 2 as well.
     */
    private int writeBuffer(int channel, byte[] data) {
        PPCS_APIs.PPCS_Check_Buffer(this.sessionHandle, (byte)2, this.writeSize, this.readSize);
        return this.writeSize[0] < 10240 ? PPCS_APIs.PPCS_Write(this.sessionHandle, (byte)channel, data, data.length) : -9999;
    }

    /**
     * Frames one talkback audio buffer in one of three ways. Special devices use buildFramePacket
     * with no sequence number. Device type 8 gets a copy padded by 4 bytes, with the current index
     * written at offset 24 plus the audio length. Everything else uses buildChannelPacket with
     * sequence packetIndex + 1. Example for type 8: 320 bytes of audio with packetIndex 5 gives a
     * 324-byte copy, sequence 6, and index 5 written at offset 344.
     */
    protected final int sendFrame(byte[] audioData, int timestamp) {
        if (this.isSpecialDevice) {
            return this.writeBuffer(2, CameraProtocol.buildFramePacket(audioData));
        } else if (DeviceInfo.devType == 8) {
            byte[] packData = CameraProtocol.buildChannelPacket(Arrays.copyOf(audioData, audioData.length + 4), timestamp, this.packetIndex + 1);
            byte[] indexBytes = SdkUtils.intToBytes(this.packetIndex);
            System.arraycopy(indexBytes, 0, packData, 24 + audioData.length, indexBytes.length);
            ++this.packetIndex;
            return this.writeBuffer(2, packData);
        } else {
            byte[] packData = CameraProtocol.buildChannelPacket(audioData, timestamp, this.packetIndex + 1);
            ++this.packetIndex;
            return this.writeBuffer(2, packData);
        }
    }

    /**
     * Leaves listener, dispatcher and filters null until setStreamListener is called.
     */
    public CameraSession() {
    }

    protected void setComDefaultChannel(int chanel) {
        this.channel = chanel;
    }

    /**
     * Connects by device id with connect mode 14, then starts the workers and sends a login with
     * an empty user id. On failure the listener gets the negative PPCS code, which is also the
     * return value.
     */
    protected int startConnectDevice(String did, int channel, String userName, String password) {
        int Handle = this.connectWithDid(did, channel, (byte)14, userName, password);
        if (Handle >= 0) {
            this.startWorkers();
            this.sendLoginRequest(userName, password, "");
        } else {
            this.notifyConnectFailed(this.sessionHandle);
        }

        return this.sessionHandle;
    }

    protected int startConnectDevice(String deviceId, int channel, byte connectMode, String userName, String password) {
        int Handle = this.connectWithDid(deviceId, channel, connectMode, userName, password);
        if (Handle >= 0) {
            this.startWorkers();
            this.sendLoginRequest(userName, password, "");
        } else {
            this.notifyConnectFailed(this.sessionHandle);
        }

        return this.sessionHandle;
    }

    /**
     * With initDev present, sendLiveConfig replaces the plain login. A video or mic flag equal to
     * 1 immediately starts the matching reader thread, without waiting for the device's reply.
     */
    protected int startConnectDevice(ParamConnectDev p_ConnectDev, ParamConnectP2P p_ConnectP2P, ParamInitDev initDev) {
        int Handle = this.connectWithParams(p_ConnectDev, p_ConnectP2P);
        if (Handle >= 0) {
            this.startWorkers();
            if (initDev == null) {
                this.sendLoginRequest(p_ConnectDev.getUserName(), p_ConnectDev.getPassword(), p_ConnectDev.getUserId());
            } else {
                this.sendLiveConfig(p_ConnectDev.getUserName(), p_ConnectDev.getPassword(), initDev.getEnableVideo(), initDev.getEnableMic(), initDev.getRes());
                if (initDev.getEnableVideo() == 1) {
                    this.startVideoThreads();
                }

                if (initDev.getEnableMic() == 1) {
                    this.startAudioThreads();
                }
            }
        } else {
            this.notifyConnectFailed(this.sessionHandle);
        }

        return this.sessionHandle;
    }

    /**
     * Same as the three-argument form without the initial stream settings, so the login is sent
     * with video and mic set to 0.
     */
    protected int startConnectDevice(ParamConnectDev p_ConnectDev, ParamConnectP2P p_ConnectP2P) {
        int nRet = this.connectWithParams(p_ConnectDev, p_ConnectP2P);
        if (nRet >= 0) {
            this.startWorkers();
            this.sendLoginRequest(p_ConnectDev.getUserName(), p_ConnectDev.getPassword(), p_ConnectDev.getUserId());
        } else {
            this.notifyConnectFailed(this.sessionHandle);
        }

        return this.sessionHandle;
    }

    /**
     * Device-id counterpart of the ParamInitDev overload. Reader threads are started only for
     * flags equal to exactly 1.
     */
    protected int startConnectDevice(String did, int channel, byte connectMode, String userName, String password, int enable_video, int enable_mic, int res) {
        int nRet = this.connectWithDid(did, channel, connectMode, userName, password);
        if (nRet >= 0) {
            this.startWorkers();
            this.sendLiveConfig(userName, password, enable_video, enable_mic, res);
            if (enable_video == 1) {
                this.startVideoThreads();
            }

            if (enable_mic == 1) {
                this.startAudioThreads();
            }
        } else {
            this.notifyConnectFailed(this.sessionHandle);
        }

        return this.sessionHandle;
    }

    /**
     * Matches three fixed id prefixes. Callers check for a null id before calling, because a null
     * id would throw here.
     */
    private static boolean isSpecialDeviceId(String did) {
        return did.startsWith("ZTZF") || did.startsWith("DDMPP") || did.startsWith("DMS");
    }

    /**
     * Blocks on the PPCS connect call while timing it in a ConnectInfo. The CameraProtocol statics
     * for the id and serial number are updated first, and threading mode is picked from the
     * current thread name. A non-empty service string uses PPCS_ConnectByServer and also queues a
     * SignRequestTask on TaskExecutor. Otherwise PPCS_Connect uses the given UDP port. connecting
     * stays true afterwards until stopConnectDevice clears it.
     */
    private int connectWithParams(ParamConnectDev homeDev, ParamConnectP2P connectP2P) {
        XMLog.log("ForceClose start connect --->");
        this.connecting = true;
        this.connectInfo = new ConnectInfo();
        this.connectInfo.setStartTime(System.currentTimeMillis());
        this.connectInfo.setSn(homeDev.getSn());
        this.connectInfo.setDid(homeDev.getDid());
        this.connectInfo.setConnectType(connectP2P.getConnectMode());
        CameraProtocol.updateDdmppFlag(homeDev.getDid());
        this.packetIndex = 0;
        if (Thread.currentThread().getName().contains("main")) {
            this.onMainThread = true;
            this.ensureMessageHandler();
        } else {
            this.onMainThread = false;
        }

        this.sessionHandle = -1;
        this.connectDid = homeDev.getDid();
        this.deviceSn = homeDev.getSn();
        CameraProtocol.setCameraSn(this.deviceSn);
        if (this.connectDid != null && isSpecialDeviceId(homeDev.getDid())) {
            this.isSpecialDevice = true;
        }

        this.channel = homeDev.getChannel();
        if (connectP2P.getServiceString() != null && !connectP2P.getServiceString().isEmpty()) {
            TaskExecutor.execute(new SignRequestTask(this, connectP2P, homeDev));
            this.sessionHandle = PPCS_APIs.PPCS_ConnectByServer(homeDev.getDid(), connectP2P.getConnectMode(), connectP2P.getUdpPort(), connectP2P.getServiceString());
        } else {
            this.sessionHandle = PPCS_APIs.PPCS_Connect(homeDev.getDid(), connectP2P.getConnectMode(), connectP2P.getUdpPort());
        }

        this.connectInfo.setEndTime(System.currentTimeMillis());
        // Connection statistics are reported only when a data filter is set. P2P address details
        // are added only for a valid handle, because getSessionInfo returns null when PPCS_Check
        // fails.
        if (this.dataFilter != null) {
            connectInfo.setTimeConsume(connectInfo.getEndTime() - connectInfo.getStartTime());
            this.connectInfo.setSession(this.sessionHandle);
            if (this.sessionHandle >= 0) {
                P2PInfo p2pInfo = this.getSessionInfo();
                this.connectInfo.setP2PInfo(p2pInfo);
            }

            this.dataFilter.p2pConnectInfo(this.connectInfo);
        }

        if (this.sessionHandle < 0) {
            return this.sessionHandle;
        } else {
            this.connected = true;
            return this.sessionHandle;
        }
    }

    /**
     * Device-id variant of the connect path. It always passes UDP port 0, records no timing, does
     * not set connecting, and calls CameraProtocol.setDeviceModel. Because sessionHandle is set to
     * -1 just before, the inner branch always runs.
     */
    private int connectWithDid(String mDID, int channel, byte connectMode, String userName, String password) {
        XMLog.log("ForceClose start connect --->");
        CameraProtocol.setDeviceModel(mDID);
        CameraProtocol.updateDdmppFlag(mDID);
        this.packetIndex = 0;
        if (Thread.currentThread().getName().contains("main")) {
            this.onMainThread = true;
            this.ensureMessageHandler();
        } else {
            this.onMainThread = false;
        }

        this.sessionHandle = -1;
        this.connectDid = mDID;
        if (this.connectDid != null && isSpecialDeviceId(mDID)) {
            this.isSpecialDevice = true;
        }

        this.channel = channel;
        if (this.sessionHandle < 0) {
            this.sessionHandle = PPCS_APIs.PPCS_Connect(mDID, connectMode, 0);
            if (this.sessionHandle < 0) {
                return this.sessionHandle;
            }

            this.connected = true;
        }

        return this.sessionHandle;
    }

    /**
     * Builds the login JSON. random is six decimal digits, and auth is the MD5 of
     * "user:random:password". For example, user "u", random "042917" and password "p" hash the
     * string "u:042917:p". Video and mic are 0 and res is 1. A JSONException only prints, so the
     * login is still sent with whatever keys were set.
     */
    private int sendLoginRequest(String userName, String password, String userId) {
        JSONObject jso = new JSONObject();
        String random = "";

        for(int i = 0; i < 6; ++i) {
            random = random + String.valueOf((int)(Math.random() * 10.0D));
        }

        try {
            jso.put("username", userName);
            jso.put("timestamp", System.currentTimeMillis());
            jso.put("random", random);
            jso.put("user_id", userId);
            String auth = MD5Utils.getMD5Value(userName + ":" + random + ":" + password);
            jso.put("auth", auth);
            jso.put("video", 0);
            jso.put("mic", 0);
            jso.put("res", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        int err = this.sendCommand((byte)0, 1, jso.toString().getBytes());
        return err;
    }

    /**
     * Uses the same six-digit random and MD5 digest as sendLoginRequest, but
     * SdkUtils.buildLoginJson carries the caller's video, mic and resolution values. It is sent as
     * command 1 as well.
     */
    private int sendLiveConfig(String userName, String password, int enable_video, int enable_mic, int res) {
        String random = "";

        for(int i = 0; i < 6; ++i) {
            random = random + String.valueOf((int)(Math.random() * 10.0D));
        }

        byte[] data = SdkUtils.buildLoginJson(userName, random, MD5Utils.getMD5Value(userName + ":" + random + ":" + password), enable_video, enable_mic, res);
        int err = this.sendCommand((byte)0, 1, data);
        return err;
    }

    /**
     * Stops all streaming state without closing the session. Filters are reset, and every stream
     * flag, threadsStarted and statusStarted are cleared, so the next startWorkers call launches a
     * new BufferCheckThread. The videoThread reference is dropped without being joined.
     */
    protected void stopStreamComCtrlBuffer() {
        if (this.videoDataHandler != null) {
            this.videoDataHandler.reset(0);
            this.audioDataHandler.reset(0);
            this.frameAssembler.reset(0);
        }

        this.videoLive = false;
        this.videoStreamRunning = false;
        this.audioLive = false;
        this.playbackVideo = false;
        this.playbackAudio = false;
        this.thumbFetching = false;
        this.threadsStarted = false;
        this.videoThread = null;
        this.statusStarted = false;
    }

    protected int PPCS_Connect_Break() {
        return PPCS_APIs.PPCS_Connect_Break();
    }

    /**
     * Resets the same state as stopStreamComCtrlBuffer and also clears connected. With a valid
     * handle it force-closes the session, sets the handle back to -1 and returns the close result.
     * Without one it returns the stored negative value and, if connectWithParams is still blocked,
     * calls PPCS_Connect_Break, which takes no handle.
     */
    protected int stopConnectDevice() {
        if (this.videoDataHandler != null) {
            this.videoDataHandler.reset(0);
            this.audioDataHandler.reset(0);
            if (this.frameAssembler != null) {
                this.frameAssembler.reset(0);
            }
        }

        this.threadsStarted = false;
        this.videoLive = false;
        this.videoStreamRunning = false;
        this.audioLive = false;
        this.playbackVideo = false;
        this.playbackAudio = false;
        this.thumbFetching = false;
        this.videoThread = null;
        this.statusStarted = false;
        this.connected = false;
        XMLog.log("ForceClose--------->m_handleSession=" + this.sessionHandle);
        XMLog.log("ForceClose--------->connectting=" + this.connecting);
        int err;
        if (this.sessionHandle >= 0) {
            err = PPCS_APIs.PPCS_ForceClose(this.sessionHandle);
            this.connecting = false;
            XMLog.log("ForceClose--------->m_handleSession=" + this.sessionHandle + ", close=" + err);
            this.sessionHandle = -1;
            return err;
        } else {
            err = this.sessionHandle;
            if (this.connecting) {
                PPCS_APIs.PPCS_Connect_Break();
                this.connecting = false;
            }

            return err;
        }
    }

    /**
     * Adopts an existing handle if PPCS_Check accepts it. As side effects it picks the threading
     * mode, marks the session connected and starts the workers. It also stamps
     * XMLog.loginStartTime on every call, whether or not the check succeeds.
     */
    public boolean isConnected(int Handle) {
        st_PPCS_Session stInfo = new st_PPCS_Session();
        XMLog.loginStartTime = System.currentTimeMillis();
        boolean bConnected = false;
        if (PPCS_APIs.PPCS_Check(Handle, stInfo) == 0) {
            this.sessionHandle = Handle;
            if (Thread.currentThread().getName().contains("main")) {
                this.onMainThread = true;
                this.ensureMessageHandler();
            } else {
                this.onMainThread = false;
            }

            this.connected = bConnected = true;
            this.startWorkers();
        }

        return bConnected;
    }

    /**
     * Returns the raw PPCS session structure, or null when PPCS_Check fails on the current handle.
     */
    public st_PPCS_Session getSeesionInfo() {
        Log.e("m_handleSession", "m_handleSession---->" + this.sessionHandle);
        st_PPCS_Session sessionInfo = new st_PPCS_Session();
        if (PPCS_APIs.PPCS_Check(this.sessionHandle, sessionInfo) == 0) {
            return sessionInfo;
        } else {
            return null;
        }
    }

    /**
     * Copies the local, WAN and remote addresses and ports from PPCS_Check into a P2PInfo. Returns
     * null when the check fails, for example while sessionHandle is still -1.
     */
    public P2PInfo getSessionInfo() {
        Log.e("m_handleSession", "m_handleSession---->" + this.sessionHandle);
        st_PPCS_Session sessionInfo = new st_PPCS_Session();
        if (PPCS_APIs.PPCS_Check(this.sessionHandle, sessionInfo) == 0) {
            P2PInfo info = new P2PInfo();
            info.setLocalAddress(sessionInfo.getMyLocalIP());
            info.setLocalAddressPort(sessionInfo.getMyLocalPort());
            info.setMode(sessionInfo.getMode());
            info.setRemoteAddress(sessionInfo.getRemoteIP());
            info.setRemoteAddressPort(sessionInfo.getRemotePort());
            info.setWanAddress(sessionInfo.getMyWanIP());
            info.setWanAddressPort(sessionInfo.getMyWanPort());
            return info;
        } else {
            return null;
        }
    }

    private void notifyConnectFailed(int errorid) {
        if (this.listener != null) {
            this.listener.onConnectfailed(errorid);
        }

    }

    /**
     * Sends command 2 with the session channel and serial number. The reader thread starts only
     * when the write returned a non-negative value.
     */
    protected int startVideoStream() {
        JSONObject jo = buildChannelJson(this.channel);
        byte[] data = jo.toString().getBytes();
        int cmdno = 2;
        int Err = this.sendCommand((byte)0, cmdno, data);
        if (Err >= 0) {
            this.startVideoThreads();
        }

        return Err;
    }

    /**
     * Starts a new RecvAVDataThread only when no thread exists and no live, thumbnail or playback
     * flag is set. Otherwise the running thread is reused and only the flags are raised. For
     * example, during playback (playbackVideo true) this sets videoLive true without starting a
     * second thread.
     */
    private void startVideoThreads() {
        if (this.videoThread == null && !this.videoLive && !this.thumbFetching && !this.playbackVideo) {
            this.videoLive = true;
            this.videoThread = new RecvAVDataThread(this);
            this.videoThread.start();
            this.videoStreamRunning = true;
        } else {
            this.videoLive = true;
            this.videoStreamRunning = true;
        }

        XMLog.log("m_video_live_Running 2=" + this.videoLive);
    }

    /**
     * Clears the flags and drops the thread reference before sending command 3, so the local state
     * stops even if the write fails.
     */
    protected int stopVideoStream() {
        this.videoLive = false;
        this.videoStreamRunning = false;
        XMLog.log(2, "m_TreadSeparateVideoData---> over  1");
        this.videoThread = null;
        JSONObject jo = buildChannelJson(this.channel);
        byte[] data = jo.toString().getBytes();
        int cmdno = 3;
        int Err = this.sendCommand((byte)0, cmdno, data);
        return Err;
    }

    /**
     * Reuses an existing AudioReadThread, or one started by playback, and only raises audioLive in
     * that case.
     */
    private void startAudioThreads() {
        if (this.audioThread == null && !this.audioLive && !this.playbackAudio) {
            this.audioLive = true;
            this.audioThread = new AudioReadThread(this);
            this.audioThread.start();
        } else {
            this.audioLive = true;
        }

    }

    /**
     * Special devices use command 4 with a payload from SdkUtils. Other devices use command 8. The
     * audio reader starts only after a successful write.
     */
    protected int startAudioStream() {
        int Err;
        if (this.isSpecialDevice) {
            Err = this.sendCommand((byte)0, 4, SdkUtils.buildChannelJson(this.channel));
        } else {
            JSONObject jso = this.buildChannelJson(this.channel);
            byte[] data = jso.toString().getBytes();
            Err = this.sendCommand((byte)0, 8, data);
        }

        if (Err >= 0) {
            this.startAudioThreads();
        }

        return Err;
    }

    /**
     * Clears audioLive before sending. Special devices use command 5; other devices use command 9.
     */
    protected int stopAudioStream() {
        this.audioLive = false;
        int ret;
        if (this.isSpecialDevice) {
            ret = this.sendCommand((byte)0, 5, SdkUtils.buildChannelJson(this.channel));
        } else {
            JSONObject jso = this.buildChannelJson(this.channel);
            byte[] data = jso.toString().getBytes();
            ret = this.sendCommand((byte)0, 9, data);
        }

        return ret;
    }

    /**
     * Special devices use command 6, and other devices command 10, to start talkback.
     */
    protected int startTalkback() {
        int ret = 0;
        byte cmdno = 10;
        byte channel = 0;
        JSONObject jo = this.buildChannelJson(this.channel);
        byte[] data = jo.toString().getBytes();
        if (this.isSpecialDevice) {
            ret = this.sendCommand(channel, 6, SdkUtils.buildChannelJson(this.channel));
        } else {
            ret = this.sendCommand(channel, cmdno, data);
        }

        return ret;
    }

    /**
     * openCameraMic, closeCameraMic, openCameraSpeaker and closeCameraSpeaker send commands 4 to 7
     * with the channel JSON and have no special-device branch.
     */
    protected int openCameraMic() {
        int cmdno = 4;
        byte channel = 0;
        JSONObject jo = this.buildChannelJson(this.channel);
        byte[] data = jo.toString().getBytes();
        int ret = this.sendCommand(channel, cmdno, data);
        return ret;
    }

    protected int closeCameraMic() {
        int cmdno = 5;
        byte channel = 0;
        JSONObject jo = this.buildChannelJson(this.channel);
        byte[] data = jo.toString().getBytes();
        int ret = this.sendCommand(channel, cmdno, data);
        return ret;
    }

    protected int openCameraSpeaker() {
        int cmdno = 6;
        byte channel = 0;
        JSONObject jo = this.buildChannelJson(this.channel);
        byte[] data = jo.toString().getBytes();
        int ret = this.sendCommand(channel, cmdno, data);
        return ret;
    }

    protected int closeCameraSpeaker() {
        int cmdno = 7;
        byte channel = 0;
        JSONObject jo = this.buildChannelJson(this.channel);
        byte[] data = jo.toString().getBytes();
        int ret = this.sendCommand(channel, cmdno, data);
        return ret;
    }

    protected int stopTalkback() {
        int ret = 0;
        byte cmdno = 11;
        byte channel = 0;
        if (this.isSpecialDevice) {
            ret = this.sendCommand(channel, 7, SdkUtils.buildChannelJson(this.channel));
        } else {
            JSONObject jo = this.buildChannelJson(this.channel);
            byte[] data = jo.toString().getBytes();
            ret = this.sendCommand(channel, cmdno, data);
        }

        return ret;
    }

    /**
     * Sends command 12 with the given channel, not the session's channel.
     */
    public int setxMP2P_CMD_SET_OPT_CHANNEL(int chanel) {
        JSONObject obj = this.buildChannelJson(chanel);
        byte chanel1 = 0;
        byte cmd = 12;
        byte[] data = obj.toString().getBytes();
        int ret = this.sendCommand(chanel1, cmd, data);
        return ret;
    }

    /**
     * Command 13 here uses CameraProtocol's resolution payload. setResolution below sends command
     * 305 instead.
     */
    public int setVideoResolution(int channel, int res) {
        byte[] data = CameraProtocol.buildResRequest(res, channel);
        int ret = this.sendCommand((byte)0, 13, data);
        return ret;
    }

    protected int searchRecordDateList() {
        byte[] data = CameraProtocol.buildChannelOpenRequest(this.channel);
        byte commandCode = 116;
        byte channel = 0;
        int ret = this.sendCommand(channel, commandCode, data);
        return ret;
    }

    protected int searchRecordFileList(int channel, String date, int fileType) {
        byte[] data = CameraProtocol.buildRecordDateRequest(fileType, date, channel);
        int commandcode = 117;
        byte channel1 = 0;
        int ret = this.sendCommand(channel1, commandcode, data);
        return ret;
    }

    /**
     * Sends command 200 and, if the write succeeds, marks both playback flags. New video and audio
     * reader threads start only when none are already serving live view, thumbnails or playback.
     */
    protected int playDeviceRecordVideo(String playDate, String playItem, int channel, int playFileType) {
        byte[] data = CameraProtocol.buildFileTypeRequest(playFileType, playDate, playItem, channel);
        int commandcode = 200;
        byte channel1 = 0;
        int ret = this.sendCommand(channel1, commandcode, data);
        if (ret >= 0) {
            if (this.videoThread == null && !this.videoLive && !this.thumbFetching && !this.playbackVideo) {
                this.playbackVideo = true;
                this.videoThread = new RecvAVDataThread(this);
                this.videoThread.start();
                this.videoStreamRunning = true;
            } else {
                this.playbackVideo = true;
                this.videoStreamRunning = true;
            }

            if (this.audioThread == null && !this.playbackAudio && !this.audioLive) {
                this.playbackAudio = true;
                this.audioThread = new AudioReadThread(this);
                this.audioThread.start();
            } else {
                this.playbackAudio = true;
            }
        }

        return ret;
    }

    /**
     * ctrlFlag 3 is handled locally: it clears the playback flags and returns 0 without writing
     * anything. ctrlFlag 0 sends command 201 and, on success, starts or reuses the readers like
     * playDeviceRecordVideo. Other flags only send command 201.
     */
    protected int playRecViewCtrl(int channel, int ctrlFlag, int offsetTime) {
        if (ctrlFlag == 3) {
            this.resetFlags();
            return 0;
        } else {
            byte[] data = CameraProtocol.buildTokenCtrlRequest(channel, ctrlFlag, offsetTime);
            int commandcode = 201;
            byte channel1 = 0;
            int ret = this.sendCommand(channel1, commandcode, data);
            if (ctrlFlag == 0 && ret >= 0) {
                if (this.videoThread == null && !this.videoLive && !this.thumbFetching && !this.playbackVideo) {
                    this.playbackVideo = true;
                    this.videoThread = new RecvAVDataThread(this);
                    this.videoThread.start();
                    this.videoStreamRunning = true;
                } else {
                    this.playbackVideo = true;
                    this.videoStreamRunning = true;
                }

                if (this.audioThread == null && !this.playbackAudio && !this.audioLive) {
                    this.playbackAudio = true;
                    this.audioThread = new AudioReadThread(this);
                    this.audioThread.start();
                } else {
                    this.playbackAudio = true;
                }
            }

            return ret;
        }
    }

    /**
     * Special devices get a bare command-10 header with no body, and so no pendingRequests entry.
     * Other devices get command 100 with the channel request.
     */
    protected int getDeviceInformation() {
        int result = -1;
        if (this.isSpecialDevice) {
            result = this.writeCommandCode(0, 10);
        } else {
            byte[] data = CameraProtocol.buildChannelOpenRequest(this.channel);
            byte commandcode = 100;
            byte channel = 0;
            result = this.sendCommand(channel, commandcode, data);
        }

        return result;
    }

    /**
     * Same split as the no-argument form, but the non-special payload carries only the given
     * serial number, without a channel.
     */
    protected int getDeviceInformation(String cameraSn) {
        int result = -1;
        if (this.isSpecialDevice) {
            result = this.writeCommandCode(0, 10);
        } else {
            JSONObject jo = buildCameraJson(cameraSn);
            byte[] data = jo.toString().getBytes();
            byte commandcode = 100;
            byte channel = 0;
            result = this.sendCommand(channel, commandcode, data);
        }

        return result;
    }

    /**
     * Holds only camera_sn. A JSONException only prints, so an empty object is returned in that
     * case.
     */
    private static JSONObject buildCameraJson(String camera_sn) {
        JSONObject jo = new JSONObject();

        try {
            jo.put("camera_sn", camera_sn);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jo;
    }

    protected int getCameraBattery(int channel) {
        byte[] data = CameraProtocol.buildChannelOpenRequest(channel);
        int commandcode = 101;
        byte cchanel = 0;
        int ret = this.sendCommand(cchanel, commandcode, data);
        return ret;
    }

    protected int getCameraSignal(int channel) {
        byte[] data = CameraProtocol.buildChannelOpenRequest(channel);
        int commandcode = 123;
        byte cchanel = 0;
        int ret = this.sendCommand(cchanel, commandcode, data);
        return ret;
    }

    protected int getCameraLockStatus(int channel) {
        byte[] data = CameraProtocol.buildChannelOpenRequest(channel);
        int commandcode = 113;
        byte cchanel = 0;
        int ret = this.sendCommand(cchanel, commandcode, data);
        return ret;
    }

    protected int lockCamera(int channel, int enable) {
        byte[] data = CameraProtocol.buildChannelEnableRequest(enable, channel);
        int commandcode = 400;
        byte cchanel = 0;
        int ret = this.sendCommand(cchanel, commandcode, data);
        return ret;
    }

    protected int getRecordFileCfgLen() {
        byte[] data = CameraProtocol.buildChannelOpenRequest(this.channel);
        int commandcode = 104;
        byte cchanel = 0;
        int ret = this.sendCommand(cchanel, commandcode, data);
        return ret;
    }

    protected int setRecFileLengthByTime(int chanelNo, int RecfileLenTime, int recfileLenSize) {
        byte[] data = CameraProtocol.buildRecordCountRequest(chanelNo, RecfileLenTime, recfileLenSize);
        int commandcode = 303;
        byte cchanel = 0;
        int ret = this.sendCommand(cchanel, commandcode, data);
        return ret;
    }

    protected int deleteRecFileOfStorage(String fileName, String fileType) {
        byte[] data = CameraProtocol.buildDirFileRequest(fileName, fileType);
        int commandcode = 120;
        byte channel = 0;
        int ret = this.sendCommand(channel, commandcode, data);
        return ret;
    }

    /**
     * Same command 120 as the single-file form, with the file list placed in one payload.
     */
    protected int deleteRecFileOfStorage(String fileType, List fileInfo) {
        byte[] data = CameraProtocol.buildFileListRequest(fileType, fileInfo);
        int commandcode = 120;
        byte channel = 0;
        int ret = this.sendCommand(channel, commandcode, data);
        return ret;
    }

    protected int getMotionDetectParam(int channel) {
        byte[] data = CameraProtocol.buildChannelOpenRequest(channel);
        int commandcode = 105;
        byte channel1 = 0;
        int ret = this.sendCommand(channel1, commandcode, data);
        return ret;
    }

    protected int setMotionDetectParam(int channel, int enable, int index, int startx, int starty, int endx, int endy, int height, int width) {
        byte[] data = CameraProtocol.buildMotionRegionRequest(width, channel, enable, index, startx, starty, endx, endy, height);
        int commandcode = 304;
        byte cchanel = 0;
        int ret = this.sendCommand(cchanel, commandcode, data);
        return ret;
    }

    /**
     * Also sends the session serial number, which is null after connectWithDid because only
     * connectWithParams sets deviceSn.
     */
    protected int setMotionDetectParam(int chanel, int num, int enable, JSONArray noticeInfo) {
        byte[] data = CameraProtocol.buildMotionAxisRequest(chanel, this.deviceSn, enable, num, noticeInfo);
        int commandcode = 304;
        byte cchanel = 0;
        int ret = this.sendCommand(cchanel, commandcode, data);
        return ret;
    }

    protected int getMotionDetectStatus(int channel) {
        byte[] data = CameraProtocol.buildChannelOpenRequest(channel);
        int commandcode = 106;
        byte cchanel = 0;
        int ret = this.sendCommand(cchanel, commandcode, data);
        return ret;
    }

    protected int getArmingInfo(int channel) {
        byte[] data = CameraProtocol.buildChannelOpenRequest(channel);
        int commandcode = 107;
        byte cchanel = 0;
        int ret = this.sendCommand(cchanel, commandcode, data);
        return ret;
    }

    protected int setArmingInfo(int homeModel, JSONArray armConfigs, int armDelay) {
        byte[] data = CameraProtocol.buildArmingListRequest(armDelay, homeModel, armConfigs);
        int commandcode = 311;
        byte cchanel = 0;
        int ret = this.sendCommand(cchanel, commandcode, data);
        return ret;
    }

    protected int getArmStatus(int channel) {
        byte[] data = CameraProtocol.buildChannelOpenRequest(channel);
        int commandcode = 108;
        byte cchanel = 0;
        int ret = this.sendCommand(cchanel, commandcode, data);
        return ret;
    }

    protected int getMirrorMode(int channel) {
        byte[] data = CameraProtocol.buildChannelOpenRequest(channel);
        int commandcode = 109;
        byte cchanel = 0;
        int ret = this.sendCommand(cchanel, commandcode, data);
        return ret;
    }

    protected int setMirrorMode(int channel, int mode) {
        byte[] data = CameraProtocol.buildMirrorRequest(mode, channel);
        int commandcode = 307;
        byte cchanel = 0;
        int ret = this.sendCommand(cchanel, commandcode, data);
        return ret;
    }

    protected int getIRMode(int channel) {
        byte[] data = CameraProtocol.buildChannelOpenRequest(channel);
        int commandcode = 110;
        byte cchanel = 0;
        int ret = this.sendCommand(cchanel, commandcode, data);
        return ret;
    }

    protected int setIRMode(int channel, int ir_mode) {
        byte[] data = CameraProtocol.buildIrModeRequest(ir_mode, channel);
        int commandcode = 308;
        byte cchanel = 0;
        int ret = this.sendCommand(cchanel, commandcode, data);
        return ret;
    }

    protected int setIRMode(int channel, int ir_mode, int ir_start_time, int ir_end_time) {
        byte[] data = CameraProtocol.buildIrScheduleRequest(ir_mode, channel, ir_start_time, ir_end_time);
        int commandcode = 308;
        byte cchanel = 0;
        int ret = this.sendCommand(cchanel, commandcode, data);
        return ret;
    }

    protected int getPIRSwitch(int channel) {
        byte[] data = CameraProtocol.buildChannelOpenRequest(channel);
        int commandcode = 111;
        byte cchanel = 0;
        int ret = this.sendCommand(cchanel, commandcode, data);
        return ret;
    }

    protected int setPIRSwitch(int channel, int swtich) {
        byte[] data = CameraProtocol.buildCtrlRequest(swtich, channel);
        int commandcode = 309;
        byte cchanel = 0;
        int ret = this.sendCommand(cchanel, commandcode, data);
        return ret;
    }

    protected int getPIRSensitivity(int channel) {
        byte[] data = CameraProtocol.buildChannelOpenRequest(channel);
        int commandcode = 112;
        byte cchanel = 0;
        int ret = this.sendCommand(cchanel, commandcode, data);
        return ret;
    }

    protected int setPIRSensitivity(int channel, int sensitivity) {
        byte[] data = CameraProtocol.buildSensitivityRequest(sensitivity, channel);
        int commandcode = 310;
        byte cchanel = 0;
        int ret = this.sendCommand(cchanel, commandcode, data);
        return ret;
    }

    /**
     * Passes both the session channel and the channel argument to the builder, and sends command
     * 126.
     */
    protected int setRadarSensitivity(int channel, int sensitivity) {
        byte[] data = CameraProtocol.buildStatusSensitivityRequest(this.channel, channel, sensitivity);
        byte commandcode = 126;
        byte cchanel = 0;
        int ret = this.sendCommand(cchanel, commandcode, data);
        return ret;
    }

    /**
     * Command 305 in both cases. Only the payload builder differs between special and other
     * devices.
     */
    protected int setResolution(int channel, int resolution) {
        int result = -1;
        if (this.isSpecialDevice) {
            byte[] data = SdkUtils.buildChannelResJson(resolution, channel);
            int commandcode = 305;
            byte cchanel = 0;
            result = this.sendCommand(cchanel, commandcode, data);
        } else {
            byte[] data = CameraProtocol.buildChannelResRequest(resolution, channel);
            int commandcode = 305;
            byte cchanel = 0;
            result = this.sendCommand(cchanel, commandcode, data);
        }

        return result;
    }

    /**
     * Command 306 in both cases, with the builder chosen by device kind as in setResolution.
     */
    protected int setBitRate(int channel, int brate) {
        int result = -1;
        if (this.isSpecialDevice) {
            byte[] data = SdkUtils.buildChannelBitrateJson(brate, channel);
            int commandcode = 306;
            byte cchanel = 0;
            result = this.sendCommand(cchanel, commandcode, data);
        } else {
            byte[] data = CameraProtocol.buildBitrateRequest(brate, channel);
            int commandcode = 306;
            byte cchanel = 0;
            result = this.sendCommand(cchanel, commandcode, data);
        }

        return result;
    }

    /**
     * Proves knowledge of the old password with a fresh six-digit random and MD5 of
     * "name:random:old". The builder receives the new password as given. Sent as command 301.
     */
    protected int changeDevicePassword(String orignal, String oldPassword, String newPassword) {
        String random = "";

        for(int i = 0; i < 6; ++i) {
            random = random + String.valueOf((int)(Math.random() * 10.0D));
        }

        String digest = MD5Utils.getMD5Value(orignal + ":" + random + ":" + oldPassword);
        byte[] data = CameraProtocol.buildChangePassRequest(orignal, random, digest, newPassword);
        int commandcode = 301;
        byte cchanel = 0;
        int ret = this.sendCommand(cchanel, commandcode, data);
        return ret;
    }

    /**
     * Uses encryption type 3 when none is given.
     */
    protected int configWIFI(String selectWifiName, String selectWifiPassword) {
        byte[] data = CameraProtocol.buildWifiRequest(selectWifiName, selectWifiPassword, 3, this.channel);
        int commandcode = 312;
        byte channel = 0;
        int ret = this.sendCommand(channel, commandcode, data);
        return ret;
    }

    protected int configWIFI(String selectWifiName, String selectWifiPassword, int encryptionType) {
        byte[] data = CameraProtocol.buildWifiRequest(selectWifiName, selectWifiPassword, encryptionType, this.channel);
        int commandcode = 312;
        byte channel = 0;
        int ret = this.sendCommand(channel, commandcode, data);
        return ret;
    }

    protected int getSDCardInformation() {
        byte[] data = CameraProtocol.buildChannelOpenRequest(this.channel);
        int commandcode = 102;
        byte cchanel = 0;
        int ret = this.sendCommand(cchanel, commandcode, data);
        return ret;
    }

    /**
     * Special devices get a bare command-42 header. Other devices get command 302 with the channel
     * request.
     */
    protected int formatSDCard() {
        int ret = -1;
        if (this.isSpecialDevice) {
            ret = this.writeCommandCode(0, 42);
        } else {
            byte[] data = CameraProtocol.buildChannelOpenRequest(this.channel);
            int commandcode = 302;
            byte cchanel = 0;
            ret = this.sendCommand(cchanel, commandcode, data);
        }

        return ret;
    }

    /**
     * Adds the option to the base object from getJSON and sends command 23.
     */
    protected int optionSDCard(int para) {
        JSONObject jo = this.getJSON();

        try {
            jo.put("option", para);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        byte[] data = jo.toString().getBytes();
        int commandcode = 23;
        byte cchanel = 0;
        int ret = this.sendCommand(cchanel, commandcode, data);
        return ret;
    }

    /**
     * Sends the phone's current UTC time, zone and DST values from UTCDate as command 313. The
     * fixed 500 is passed to the builder unchanged.
     */
    protected int syncDevicetime() {
        byte[] data = CameraProtocol.buildTimeSyncRequest(UTCDate.getUTCTimeStr(), 500, UTCDate.getZone(), UTCDate.getDst());
        int commandcode = 313;
        byte cchanel = 0;
        int ret = this.sendCommand(cchanel, commandcode, data);
        return ret;
    }

    /**
     * Same command 313 and fixed 500 as syncDevicetime, but with caller-supplied time and DST
     * values.
     */
    protected final int syncTimeUtc(long ts, int dstSeconds, int dst) {
        byte[] data = CameraProtocol.buildTimeSyncRequest(ts, 500, dstSeconds, dst);
        byte cchanel = 0;
        int commandcode = 313;
        int ret = this.sendCommand(cchanel, commandcode, data);
        return ret;
    }

    /**
     * A third command-313 variant that uses buildTimeZoneRequest with a date string.
     */
    protected int syncDeviceTime(long ts, int dstSeconds, String mcuUTCDate, int dst) {
        byte[] data = CameraProtocol.buildTimeZoneRequest(ts, dstSeconds, mcuUTCDate, dst);
        int commandcode = 313;
        byte cchanel = 0;
        int ret = this.sendCommand(cchanel, commandcode, data);
        return ret;
    }

    /**
     * Command 41 in both cases, with the payload builder chosen by device kind.
     */
    protected int syncDeviceInfo() {
        int ret = -1;
        if (this.isSpecialDevice) {
            byte[] data = SdkUtils.buildChannelJson(this.channel);
            int commandcode = 41;
            byte cchanel = 0;
            ret = this.sendCommand(cchanel, commandcode, data);
        } else {
            byte[] data = CameraProtocol.buildChannelOpenRequest(this.channel);
            int commandcode = 41;
            byte cchanel = 0;
            ret = this.sendCommand(cchanel, commandcode, data);
        }

        return ret;
    }

    protected int rebootDevice() {
        byte[] data = CameraProtocol.buildChannelOpenRequest(this.channel);
        int commandcode = 314;
        byte cchanel = 0;
        int ret = this.sendCommand(cchanel, commandcode, data);
        return ret;
    }

    protected int ctrlRecord(int chanel, int flag) {
        byte[] data = CameraProtocol.buildPtzCmdRequest(chanel, flag);
        int commandcode = 316;
        byte cchanel = 0;
        int ret = this.sendCommand(cchanel, commandcode, data);
        return ret;
    }

    protected int xMP2P_CMD_SET_PLANRECORDINFO(int FileLenTime) {
        byte[] data = CameraProtocol.buildVideoRecordListRequest(FileLenTime);
        int commandcode = 317;
        byte cchanel = 0;
        int ret = this.sendCommand(cchanel, commandcode, data);
        return ret;
    }

    protected int xMP2P_CMD_GET_PLANRECORDINFO(int chanel) {
        byte[] data = CameraProtocol.buildChannelOpenRequest(chanel);
        int commandcode = 318;
        byte cchanel = 0;
        int ret = this.sendCommand(cchanel, commandcode, data);
        return ret;
    }

    protected int setCameraVideoMode(int chanel, int vMode) {
        byte[] data = CameraProtocol.buildModeRequest(vMode, chanel);
        int commandcode = 319;
        byte cchanel = 0;
        int ret = this.sendCommand(cchanel, commandcode, data);
        return ret;
    }

    protected int getCameraVideoMode(int chanel) {
        byte[] data = CameraProtocol.buildChannelOpenRequest(chanel);
        int commandcode = 320;
        byte cchanel = 0;
        int ret = this.sendCommand(cchanel, commandcode, data);
        return ret;
    }

    protected int setVideoQuality(int chanel, int mode) {
        byte[] data = CameraProtocol.buildModeChannelRequest(mode, chanel);
        int commandcode = 321;
        byte cchanel = 0;
        int ret = this.sendCommand(cchanel, commandcode, data);
        return ret;
    }

    protected int setWideDynaRange(int chanel) {
        byte[] data = CameraProtocol.buildStatusRequest(chanel);
        int commandcode = 127;
        byte cchanel = 0;
        int ret = this.sendCommand(cchanel, commandcode, data);
        return ret;
    }

    /**
     * Sends command 322 with no channel argument; the flag alone goes to the builder.
     */
    protected final int setVideoFlag(int vflg) {
        byte[] data = CameraProtocol.buildChannelPing(vflg);
        int commandcode = 322;
        byte cchanel = 0;
        int ret = this.sendCommand(cchanel, commandcode, data);
        return ret;
    }

    protected int xMP2P_CMD_SET_VIDEOAREAPTZ(int chanel, int ClipType, int P, int T, int Z, int Index) {
        byte[] data = CameraProtocol.buildAreaRequest(chanel, ClipType, P, T, Z, Index);
        int commandcode = 323;
        byte cchanel = 0;
        int ret = this.sendCommand(cchanel, commandcode, data);
        return ret;
    }

    protected int xMP2P_CMD_GET_VIDEOAREAPTZ(int ClipType, int Index) {
        byte[] data = CameraProtocol.buildCtrlAltRequestAlias(ClipType, Index);
        int commandcode = 324;
        byte cchanel = 0;
        int ret = this.sendCommand(cchanel, commandcode, data);
        return ret;
    }

    protected int factoryDevice() {
        byte[] data = CameraProtocol.buildChannelOpenRequest(this.channel);
        int commandcode = 1000;
        byte cchanel = 0;
        int ret = this.sendCommand(cchanel, commandcode, data);
        return ret;
    }

    protected int manualSnapshot(int chanel, int photoType, int photoSize, long UTC, int uploadType, int storageType) {
        byte[] data = CameraProtocol.buildPhotoRequest(chanel, photoType, photoSize, UTC, uploadType, storageType);
        int commandcode = 900;
        byte cchanel = 0;
        int ret = this.sendCommand(cchanel, commandcode, data);
        return ret;
    }

    protected int manualRecordVideo(int chanel, int flg) {
        byte[] data = CameraProtocol.buildCtrlCmdRequest(flg, chanel);
        int commandcode = 901;
        byte cchanel = 0;
        int ret = this.sendCommand(cchanel, commandcode, data);
        return ret;
    }

    /**
     * Sends command 118 and, on success, starts a dedicated reader thread flagged as thumbFetching
     * when no video activity exists. If a thread or any video flag is already active, it raises
     * videoLive and reuses that thread instead, leaving thumbFetching false.
     */
    protected int startFetchRecThumb(String playItem, String playDate, int channel) {
        byte[] data = CameraProtocol.buildFileRequest(channel, playItem, playDate);
        int commandcode = 118;
        byte cchanel = 0;
        int ret = this.sendCommand(cchanel, commandcode, data);
        if (ret >= 0) {
            if (this.videoThread != null || this.videoLive || this.thumbFetching || this.playbackVideo) {
                this.videoLive = true;
                this.videoStreamRunning = true;
            } else {
                this.thumbFetching = true;
                this.videoThread = new RecvAVDataThread(this);
                this.videoThread.start();
                this.videoStreamRunning = true;
            }
        }

        return ret;
    }

    /**
     * Sends command 119. Unlike the stop paths for streams, it changes no local flags;
     * thumbFetching is cleared only when handlePhotoData reports a result.
     */
    protected int stopFetchRecThumb() {
        byte[] data = CameraProtocol.buildChannelOpenRequest(this.channel);
        int commandcode = 119;
        byte cchanel = 0;
        int ret = this.sendCommand(cchanel, commandcode, data);
        return ret;
    }

    protected int clearCameraMatchInfo(int arg, int action) {
        byte[] data = CameraProtocol.buildTypeRequest(arg, action);
        int commandcode = 1001;
        byte cchanel = 0;
        int ret = this.sendCommand(cchanel, commandcode, data);
        return ret;
    }

    protected int setToneLanguage(int language_type) {
        byte[] data = CameraProtocol.buildLanguageRequest(language_type);
        int commandcode = 300;
        byte cchanel = 0;
        int ret = this.sendCommand(cchanel, commandcode, data);
        return ret;
    }

    protected int getUpdateStatus() {
        byte[] data = CameraProtocol.buildChannelOpenRequest(this.channel);
        int commandcode = 115;
        byte cchanel = 0;
        int ret = this.sendCommand(cchanel, commandcode, data);
        return ret;
    }

    protected int notifyGateWayNewVersion(String md5, int update_tag, int result) {
        byte[] data = CameraProtocol.buildUrlRequest(md5, update_tag, result);
        int commandcode = 1002;
        byte cchanel = 0;
        int ret = this.sendCommand(cchanel, commandcode, data);
        return ret;
    }

    /**
     * Special devices use command 40 with SdkUtils JSON; others use command 1004 with the channel
     * request, for the session channel.
     */
    protected int notifyGateWayNewVersion() {
        int ret = -1;
        if (this.isSpecialDevice) {
            byte[] data = SdkUtils.buildChannelJson(this.channel);
            int commandcode = 40;
            byte cchanel = 0;
            ret = this.sendCommand(cchanel, commandcode, data);
        } else {
            byte[] data = CameraProtocol.buildChannelOpenRequest(this.channel);
            int commandcode = 1004;
            byte cchanel = 0;
            ret = this.sendCommand(cchanel, commandcode, data);
        }

        return ret;
    }

    /**
     * Same split as the no-argument form, for an explicit channel.
     */
    protected int notifyGateWayNewVersion(int channel) {
        int ret = -1;
        if (this.isSpecialDevice) {
            byte[] data = SdkUtils.buildChannelJson(channel);
            int commandcode = 40;
            byte cchanel = 0;
            ret = this.sendCommand(cchanel, commandcode, data);
        } else {
            byte[] data = CameraProtocol.buildChannelOpenRequest(channel);
            int commandcode = 1004;
            byte cchanel = 0;
            ret = this.sendCommand(cchanel, commandcode, data);
        }

        return ret;
    }

    protected int xMP2P_CMD_GET_DOMAN() {
        byte[] data = CameraProtocol.buildChannelOpenRequest(this.channel);
        int commandcode = 5001;
        byte cchanel = 0;
        int ret = this.sendCommand(cchanel, commandcode, data);
        return ret;
    }

    protected int xMP2P_CMD_SET_DOMAN(String domain) {
        byte[] data = CameraProtocol.buildDomainRequest(domain);
        int commandcode = 5002;
        byte cchanel = 0;
        int ret = this.sendCommand(cchanel, commandcode, data);
        return ret;
    }

    protected int getCameraInfo(int channel) {
        byte[] data = CameraProtocol.buildChannelOpenRequest(channel);
        int commandcode = 103;
        byte cchanel = 0;
        int ret = this.sendCommand(cchanel, commandcode, data);
        return ret;
    }

    /**
     * Central send path. A null payload returns -100 without writing. Otherwise the body and send
     * time are recorded in a ResponseInfo and the framed packet is written on the given PPCS
     * channel, with PPCS_Write's result returned. The record is stored even when the write fails.
     * Codes are cast to short, which holds every code used here; the largest is 5002.
     */
    private int sendCommand(byte channel, int commandcode, byte[] data) {
        if (data == null) {
            return -100;
        } else {
            ResponseInfo response = new ResponseInfo();
            String requestBody = new String(data);
            response.setRequestBody(requestBody);
            response.setRequestTime(System.currentTimeMillis());
            XMLog.log(commandcode + "----->" + requestBody);
            // Special devices use buildPacket and do not record codes 2001 and 100, which
            // dispatchResponse therefore never matches. Other devices use buildExtPacket and
            // always record.
            if (this.isSpecialDevice) {
                byte[] outdata = CameraProtocol.buildPacket((short)commandcode, data);
                int err = PPCS_APIs.PPCS_Write(this.sessionHandle, channel, outdata, outdata.length);
                if (commandcode != 2001 && commandcode != 100) {
                    this.pendingRequests.put(commandcode, response);
                }

                return err;
            } else {
                byte[] outdata = CameraProtocol.buildExtPacket((short)commandcode, data);
                int err = PPCS_APIs.PPCS_Write(this.sessionHandle, channel, outdata, outdata.length);
                this.pendingRequests.put(commandcode, response);
                return err;
            }
        }
    }

    /**
     * Writes a header with no body and stores nothing in pendingRequests. It is used for the
     * heartbeat (2001) and the special-device codes 10 and 42.
     */
    private int writeCommandCode(int channel, int commandcode) {
        int err;
        if (this.isSpecialDevice) {
            byte[] outdata = CameraProtocol.buildHeader((short)commandcode);
            err = PPCS_APIs.PPCS_Write(this.sessionHandle, (byte)channel, outdata, outdata.length);
        } else {
            byte[] outdata = CameraProtocol.buildExtHeader((short)commandcode);
            err = PPCS_APIs.PPCS_Write(this.sessionHandle, (byte)channel, outdata, outdata.length);
        }

        return err;
    }

    protected int xMP2P_CMD_GET_SESSION_NUM(int reservered) {
        byte[] data = CameraProtocol.buildChannelOpenRequest(reservered);
        int commandcode = 122;
        byte cchanel = 0;
        int ret = this.sendCommand(cchanel, commandcode, data);
        return ret;
    }

    /**
     * Sends command 14 with the scan flags from the caller.
     */
    protected int getWiFiListInfo(int historyConnectFlag, boolean ipc_base_wifi) {
        byte[] data = CameraProtocol.buildScanRequest(historyConnectFlag, ipc_base_wifi);
        int cmd = 14;
        byte channel = 0;
        int ret = this.sendCommand(channel, cmd, data);
        return ret;
    }

    protected int getLightSwitch(int chanel) {
        byte[] data = CameraProtocol.buildChannelOpenRequest(chanel);
        int cmd = 328;
        byte chanel1 = 0;
        int ret = this.sendCommand(chanel1, cmd, data);
        return ret;
    }

    protected int setLightSwitch(int chanel, int mode) {
        byte[] data = CameraProtocol.buildCtrlModeRequest(chanel, mode);
        int cmd = 329;
        byte chanel1 = 0;
        int ret = this.sendCommand(chanel1, cmd, data);
        return ret;
    }

    protected int setCameraTamperAlarm(int channel, int enable) {
        byte[] data = CameraProtocol.buildCtrlValueRequest(channel, enable);
        int commandcode = 360;
        byte cchanel = 0;
        int ret = this.sendCommand(cchanel, commandcode, data);
        return ret;
    }

    protected int syncQuickVoice() {
        byte[] data = CameraProtocol.buildEmptyRequest();
        int commandcode = 373;
        byte cchanel = 0;
        int ret = this.sendCommand(cchanel, commandcode, data);
        return ret;
    }

    protected int setQuickVoiceIndex(int index) {
        byte[] data = CameraProtocol.buildEmptyRequest();
        int commandcode = 374;
        byte cchanel = 0;
        int ret = this.sendCommand(cchanel, commandcode, data);
        return ret;
    }

    protected int setMagnetSensor(String camera_sn, int enable) {
        byte[] data = CameraProtocol.buildSnCtrlRequest(camera_sn, enable);
        int commandcode = 360;
        byte cchanel = 0;
        int ret = this.sendCommand(cchanel, commandcode, data);
        return ret;
    }

    protected int setMagnetSensor(int enable) {
        byte[] data = CameraProtocol.buildCtrlOnlyRequest(enable);
        int commandcode = 360;
        byte cchanel = 0;
        int ret = this.sendCommand(cchanel, commandcode, data);
        return ret;
    }

    protected int setGravitySensor(String camera_sn, int enable) {
        byte[] data = CameraProtocol.buildSnCtrlRequest(camera_sn, enable);
        int commandcode = 371;
        byte cchanel = 0;
        int ret = this.sendCommand(cchanel, commandcode, data);
        return ret;
    }

    protected int setGravitySensor(int enable) {
        byte[] data = CameraProtocol.buildCtrlOnlyRequest(enable);
        int commandcode = 371;
        byte cchanel = 0;
        int ret = this.sendCommand(cchanel, commandcode, data);
        return ret;
    }

    /**
     * Command 375 with an explicit serial number plus the session channel.
     */
    private int sendAutoConnect(String camera_sn, int auto_connect) {
        JSONObject jo = this.getJSON(camera_sn);

        try {
            jo.put("auto_connect", auto_connect);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        byte[] data = jo.toString().getBytes();
        int commandcode = 375;
        byte cchanel = 0;
        int ret = this.sendCommand(cchanel, commandcode, data);
        return ret;
    }

    protected int setWiFiConnectStatus(int autoConnect) {
        return this.sendAutoConnect(this.deviceSn, autoConnect);
    }

    /**
     * Copies each list element into sn_list as it is. An empty list sends "sn_list":[]. Sent as
     * command 376.
     */
    protected int getCameraStatusList(List snlist) {
        JSONObject jo = new JSONObject();
        JSONArray ja = new JSONArray();

        for(int i = 0; i < snlist.size(); ++i) {
            ja.put(snlist.get(i));
        }

        try {
            jo.put("sn_list", ja);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        byte[] data = jo.toString().getBytes();
        int commandcode = 376;
        byte cchanel = 0;
        int ret = this.sendCommand(cchanel, commandcode, data);
        return ret;
    }

    protected int getCameraTamperAlarm(int chanel) {
        byte[] data = CameraProtocol.buildChannelLookup(chanel);
        int cmd = 359;
        byte chanel1 = 0;
        int ret = this.sendCommand(chanel1, cmd, data);
        return ret;
    }

    protected int getAlarmTime(int chanel) {
        byte[] data = CameraProtocol.buildChannelOpenRequest(chanel);
        int commandcode = 330;
        byte cchanel = 0;
        int ret = this.sendCommand(cchanel, commandcode, data);
        return ret;
    }

    protected int setAlarmTime(int chanel, int time) {
        byte[] data = CameraProtocol.buildAlarmTimeRequest(chanel, time);
        int commandcode = 331;
        byte cchanel = 0;
        int ret = this.sendCommand(cchanel, commandcode, data);
        return ret;
    }

    /**
     * Shares command 331 with setAlarmTime but sends a JSON body built from getJSON.
     */
    public int setAlarmReTriggerTime(int alarm_interval_time) {
        JSONObject jo = this.getJSON();

        try {
            jo.put("re_trigger", alarm_interval_time);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        byte[] data = jo.toString().getBytes();
        int commandcode = 331;
        byte cchanel = 0;
        int ret = this.sendCommand(cchanel, commandcode, data);
        return ret;
    }

    /**
     * video_time is sent under the key clip_length. All three values go out as one command-25
     * object.
     */
    public int setCameraWorkMode(int work_mode, int video_time, int alarm_interval_time) {
        JSONObject jo = this.getJSON();

        try {
            jo.put("work_mode", work_mode);
            jo.put("clip_length", video_time);
            jo.put("re_trigger", alarm_interval_time);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        byte[] data = jo.toString().getBytes();
        int commandcode = 25;
        byte cchanel = 0;
        int ret = this.sendCommand(cchanel, commandcode, data);
        return ret;
    }

    protected int getAudioRecCalFlag(int chanel) {
        byte[] data = CameraProtocol.buildChannelOpenRequest(chanel);
        int commandcode = 332;
        byte cchanel = 0;
        int ret = this.sendCommand(cchanel, commandcode, data);
        return ret;
    }

    protected int setAudioRecCalFlag(int chanel, int ai) {
        byte[] data = CameraProtocol.buildRecAiRequest(chanel, ai);
        int commandcode = 333;
        byte cchanel = 0;
        int ret = this.sendCommand(cchanel, commandcode, data);
        return ret;
    }

    protected int getSDCardRecycleFlag(int chanel) {
        byte[] data = CameraProtocol.buildChannelOpenRequest(chanel);
        int commandcode = 334;
        byte cchanel = 0;
        int ret = this.sendCommand(cchanel, commandcode, data);
        return ret;
    }

    protected int setSDCardRecycleFlag(int chanel, int cf) {
        byte[] data = CameraProtocol.buildCircFlagRequest(chanel, cf);
        int commandcode = 335;
        byte cchanel = 0;
        int ret = this.sendCommand(cchanel, commandcode, data);
        return ret;
    }

    protected int getMotionDetectionLevel(int chanel) {
        byte[] data = CameraProtocol.buildChannelOpenRequest(chanel);
        int cmd = 336;
        byte chanel1 = 0;
        int ret = this.sendCommand(chanel1, cmd, data);
        return ret;
    }

    protected int setMotionDetectionLevel(int chanel, int Threshold) {
        byte[] data = CameraProtocol.buildSadThresholdRequest(chanel, Threshold);
        int cmd = 337;
        byte chanel1 = 0;
        int ret = this.sendCommand(chanel1, cmd, data);
        return ret;
    }

    protected int getRecFileTime(int chanel) {
        byte[] data = CameraProtocol.buildChannelOpenRequest(chanel);
        int cmd = 338;
        byte chanel1 = 0;
        int ret = this.sendCommand(chanel1, cmd, data);
        return ret;
    }

    protected int setRecFileTime(int chanel, int time) {
        byte[] data = CameraProtocol.buildRecordTimeRequest(chanel, time);
        int cmd = 339;
        byte chanel1 = 0;
        int ret = this.sendCommand(chanel1, cmd, data);
        return ret;
    }

    protected int getVideoSCATTR(int chanel) {
        byte[] data = CameraProtocol.buildChannelOpenRequest(chanel);
        int cmd = 340;
        byte chanel1 = 0;
        int ret = this.sendCommand(chanel1, cmd, data);
        return ret;
    }

    protected int setVideoSCATTR(int chanel, int saturation, int contrast, int luminance, int sharpness) {
        byte[] data = CameraProtocol.buildImageParamRequest(chanel, saturation, contrast, luminance, sharpness);
        int cmd = 341;
        byte chanel1 = 0;
        int ret = this.sendCommand(chanel1, cmd, data);
        return ret;
    }

    protected int getRecMode(int chanel) {
        byte[] data = CameraProtocol.buildChannelOpenRequest(chanel);
        int cmd = 342;
        byte chanel1 = 0;
        int ret = this.sendCommand(chanel1, cmd, data);
        return ret;
    }

    protected int setRecMode(int chanel, int rmode) {
        byte[] data = CameraProtocol.buildRecModeRequest(chanel, rmode);
        int cmd = 343;
        byte chanel1 = 0;
        int ret = this.sendCommand(chanel1, cmd, data);
        return ret;
    }

    protected int setRecMode(int chanel, int rmode, int beginDay, int endDay) {
        byte[] data = CameraProtocol.buildRecModeTimeRequest(chanel, rmode, beginDay, endDay);
        int cmd = 343;
        byte chanel1 = 0;
        int ret = this.sendCommand(chanel1, cmd, data);
        return ret;
    }

    protected int getPlanAlarmSwitch(int chanel) {
        byte[] data = CameraProtocol.buildChannelOpenRequest(chanel);
        int cmd = 344;
        byte chanel1 = 0;
        int ret = this.sendCommand(chanel1, cmd, data);
        return ret;
    }

    protected int setPlanAlarmSwitch(int planAlarmSwitch, int beginDay, int endDay, int channel) {
        byte[] data = CameraProtocol.buildModeTimeRequest(planAlarmSwitch, beginDay, endDay, channel);
        int cmd = 345;
        byte chanel1 = 0;
        int ret = this.sendCommand(chanel1, cmd, data);
        return ret;
    }

    protected int getOSDDisplay(int chanel) {
        byte[] data = CameraProtocol.buildChannelOpenRequest(chanel);
        int cmd = 346;
        byte chanel1 = 0;
        int ret = this.sendCommand(chanel1, cmd, data);
        return ret;
    }

    protected int setOSDDisplay(int chanel, int PIP) {
        byte[] data = CameraProtocol.buildOsdLogoRequest(chanel, PIP);
        int cmd = 347;
        byte chanel1 = 0;
        int ret = this.sendCommand(chanel1, cmd, data);
        return ret;
    }

    protected int setCameraSwitch(int chanel, int on) {
        JSONObject jo = this.getJSON();

        try {
            jo.put("camera_on", on);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        byte[] data = jo.toString().getBytes();
        int commandcode = 17;
        byte cchanel = 0;
        int ret = this.sendCommand(cchanel, commandcode, data);
        return ret;
    }

    /**
     * Each list element is cast to CameraSceneInfo, and a null list sends an empty camera_scene
     * array. An element of another type throws ClassCastException, which the JSONException handler
     * does not catch.
     */
    protected int setDeviceSceneMode(int sceneMode, List sceneInfos) {
        JSONObject jo = this.getJSON();

        try {
            jo.put("scene_mode", sceneMode);
            JSONArray jaList = new JSONArray();
            if (sceneInfos != null) {
                for(int i = 0; i < sceneInfos.size(); ++i) {
                    CameraSceneInfo info = (CameraSceneInfo)sceneInfos.get(i);
                    JSONObject jo2 = new JSONObject();
                    jo2.put("camera_sn", info.getCameraSn());
                    jo2.put("record_state", info.isRecordState());
                    jo2.put("push_state", info.isPushState());
                    jo2.put("camera_alarm_state", info.isCameraAlarmState());
                    jo2.put("base_alarm_state", info.isBaseAlarmState());
                    jaList.put(jo2);
                }
            }

            jo.put("camera_scene", jaList);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        byte[] data = jo.toString().getBytes();
        int commandcode = 16;
        byte cchanel = 0;
        int ret = this.sendCommand(cchanel, commandcode, data);
        return ret;
    }

    /**
     * Base object holding the session serial number and channel. With org.json, putting a null
     * value removes the key, so after connectWithDid, where deviceSn is null, camera_sn is simply
     * absent.
     */
    public JSONObject getJSON() {
        JSONObject jo = new JSONObject();

        try {
            jo.put("camera_sn", this.deviceSn);
            jo.put("channel", this.channel);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jo;
    }

    /**
     * Like getJSON, but with an explicit serial number that may differ from the session's.
     */
    public JSONObject getJSON(String cameraSn) {
        JSONObject jo = new JSONObject();

        try {
            jo.put("camera_sn", cameraSn);
            jo.put("channel", this.channel);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jo;
    }

    protected int getCorridorLightsMode(int chanel) {
        byte[] data = CameraProtocol.buildChannelOpenRequest(chanel);
        int cmd = 348;
        byte chanel1 = 0;
        int ret = this.sendCommand(chanel1, cmd, data);
        return ret;
    }

    protected int setCorridorLightsMode(int chanel, int mode, int PIRTime) {
        byte[] data = CameraProtocol.buildModeTimeValueRequest(chanel, mode, PIRTime);
        int cmd = 349;
        byte chanel1 = 0;
        int ret = this.sendCommand(chanel1, cmd, data);
        return ret;
    }

    protected int setCorridorLightsSwitch(int chanel, int mode) {
        byte[] data = CameraProtocol.buildCtrlAltRequest(chanel, mode);
        int cmd = 350;
        byte chanel1 = 0;
        int ret = this.sendCommand(chanel1, cmd, data);
        return ret;
    }

    protected int getCorridorLightsSwitch(int chanel) {
        byte[] data = CameraProtocol.buildChannelOpenRequest(chanel);
        int cmd = 351;
        byte chanel1 = 0;
        int ret = this.sendCommand(chanel1, cmd, data);
        return ret;
    }

    protected int getAlarmSoundStatus(int chanel) {
        byte[] data = CameraProtocol.buildChannelOpenRequest(chanel);
        int cmd = 352;
        byte chanel1 = 0;
        int ret = this.sendCommand(chanel1, cmd, data);
        return ret;
    }

    protected int setAlarmSoundStatus(int chanel, int enable, int mode) {
        byte[] data = CameraProtocol.buildAlarmCtrlRequest(chanel, enable, mode);
        int cmd = 353;
        byte chanel1 = 0;
        int ret = this.sendCommand(chanel1, cmd, data);
        return ret;
    }

    protected int setAlarmSoundStatus(int chanel, int enable, int mode, int type) {
        byte[] data = CameraProtocol.buildAlarmPlayRequest(chanel, enable, mode, type);
        int cmd = 353;
        byte chanel1 = 0;
        int ret = this.sendCommand(chanel1, cmd, data);
        return ret;
    }

    /**
     * Only special devices send command 401. Other devices get -999999 back without any write.
     */
    protected int setCameraBackgroundMode(int chanel, int enable, int time) {
        byte[] data = null;
        int ret = -999999;
        if (this.isSpecialDevice) {
            data = SdkUtils.buildChannelModeJson(chanel, enable, time);
            int cmd = 401;
            byte chanel1 = 0;
            ret = this.sendCommand(chanel1, cmd, data);
        }

        return ret;
    }

    protected int getDeviceConnectedSessionNum() {
        byte[] data = CameraProtocol.buildEmptyRequest();
        int cmd = 121;
        byte chanel = 0;
        int ret = this.sendCommand(chanel, cmd, data);
        return ret;
    }

    /**
     * Uses command 122, the same code as xMP2P_CMD_GET_SESSION_NUM, so the two share one
     * pendingRequests slot.
     */
    protected int getAllTimeRecordParam(int chanel) {
        byte[] data = CameraProtocol.buildChannelOpenRequest(chanel);
        int cmd = 122;
        byte chanel1 = 0;
        int ret = this.sendCommand(chanel1, cmd, data);
        return ret;
    }

    protected int getDeviceTime() {
        byte[] data = CameraProtocol.buildEmptyRequest();
        int commandcode = 315;
        byte cchanel = 0;
        int ret = this.sendCommand(cchanel, commandcode, data);
        return ret;
    }

    protected int setDeviceMicVol(int level) {
        JSONObject jo = this.buildChannelJson(this.channel);

        try {
            jo.put("volume", level);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        byte[] data = jo.toString().getBytes();
        int commandcode = 377;
        byte cchanel = 0;
        int ret = this.sendCommand(cchanel, commandcode, data);
        return ret;
    }

    protected int setDeviceAudioVol(int chanel, int level) {
        byte[] data = CameraProtocol.buildVolumeByModelRequest(chanel, level);
        int cmd = 325;
        byte chanel1 = 0;
        int ret = this.sendCommand(chanel1, cmd, data);
        return ret;
    }

    /**
     * Uses the same payload builder as setDeviceAudioVol but sends command 21 instead of 325.
     */
    protected int setCameraAlarmVolume(int chanel, int level) {
        byte[] data = CameraProtocol.buildVolumeByModelRequest(chanel, level);
        int cmd = 21;
        byte chanel1 = 0;
        int ret = this.sendCommand(chanel1, cmd, data);
        return ret;
    }

    protected int getDeviceAudioVol(int chanel) {
        byte[] data = CameraProtocol.buildChannelOpenRequest(chanel);
        int cmd = 326;
        byte chanel1 = 0;
        int ret = this.sendCommand(chanel1, cmd, data);
        return ret;
    }

    protected int setPresButtonLed(int chanel, int type, int enable) {
        byte[] data = CameraProtocol.buildTypeCtrlRequest(chanel, type, enable);
        int cmd = 358;
        byte chanel1 = 0;
        int ret = this.sendCommand(chanel1, cmd, data);
        return ret;
    }

    protected int getPresButtonLed(int chanel, int type) {
        byte[] data = CameraProtocol.buildTypeOnlyRequest(chanel, type);
        int cmd = 357;
        byte chanel1 = 0;
        int ret = this.sendCommand(chanel1, cmd, data);
        return ret;
    }

    protected int resetCameraParamWithChannel(int channel) {
        byte[] data = CameraProtocol.buildChannelOpenRequest(channel);
        int cmd = 1003;
        byte chanel = 0;
        int ret = this.sendCommand(chanel, cmd, data);
        return ret;
    }

    protected int playRecOffsetCtrl(int playFileType, int offset) {
        byte[] data = CameraProtocol.buildOffsetTimeRequest(this.channel, playFileType, offset);
        int commandcode = 202;
        byte cchanel = 0;
        int ret = this.sendCommand(cchanel, commandcode, data);
        return ret;
    }

    protected int getVideoFrameRate(int chanel) {
        byte[] data = CameraProtocol.buildChannelRecordRequest(chanel);
        int commandcode = 356;
        byte cchanel = 0;
        int ret = this.sendCommand(cchanel, commandcode, data);
        return ret;
    }

    protected int gatewayRegister(int status) {
        byte[] data = CameraProtocol.buildChannelMotionRequest(status);
        int commandcode = 1005;
        byte cchanel = 0;
        int ret = this.sendCommand(cchanel, commandcode, data);
        return ret;
    }

    protected int setCameraScreenBrightness(int level) {
        byte[] data = CameraProtocol.buildBrightnessRequest(level);
        int commandcode = 43;
        byte cchanel = 0;
        int ret = this.sendCommand(cchanel, commandcode, data);
        return ret;
    }

    protected int setCameraVolume(int chanel, int level) {
        byte[] data = CameraProtocol.buildVolumeRequest(chanel, level);
        int cmd = 367;
        byte chanel1 = 0;
        int ret = this.sendCommand(chanel1, cmd, data);
        return ret;
    }

    protected int getCameraVolume(int chanel) {
        byte[] data = CameraProtocol.buildChannelOpenRequest(chanel);
        int cmd = 368;
        byte chanel1 = 0;
        int ret = this.sendCommand(chanel1, cmd, data);
        return ret;
    }

    protected int setCameraAutoAnswer(int enable) {
        byte[] data = CameraProtocol.buildChannelQuery(enable);
        int cmd = 363;
        byte chanel1 = 0;
        int ret = this.sendCommand(chanel1, cmd, data);
        return ret;
    }

    protected int getCameraAutoAnswer(int chanel) {
        byte[] data = CameraProtocol.buildChannelOnlyRequest(chanel);
        int cmd = 364;
        byte chanel1 = 0;
        int ret = this.sendCommand(chanel1, cmd, data);
        return ret;
    }

    protected int getCameraUSBStatus(int chanel) {
        byte[] data = CameraProtocol.buildChannelNoRequest(chanel);
        int cmd = 124;
        byte chanel1 = 0;
        int ret = this.sendCommand(chanel1, cmd, data);
        return ret;
    }

    protected int setCameraTone(int toneSn, int toneIndex) {
        byte[] data = CameraProtocol.buildToneRequest(toneSn, toneIndex);
        int cmd = 366;
        byte chanel1 = 0;
        int ret = this.sendCommand(chanel1, cmd, data);
        return ret;
    }

    protected int getCameraTone(int channel) {
        byte[] data = CameraProtocol.buildChannelStatusRequest(channel);
        int cmd = 365;
        byte chanel1 = 0;
        int ret = this.sendCommand(chanel1, cmd, data);
        return ret;
    }

    protected int setBaseStationTone(int toneIndex) {
        byte[] data = CameraProtocol.buildToneSetRequest(this.channel, toneIndex);
        int cmd = 362;
        byte chanel1 = 0;
        int ret = this.sendCommand(chanel1, cmd, data);
        return ret;
    }

    protected int getBaseStationTone() {
        byte[] data = CameraProtocol.buildChannelInfoRequest(this.channel);
        int cmd = 361;
        byte chanel1 = 0;
        int ret = this.sendCommand(chanel1, cmd, data);
        return ret;
    }

    protected int uploadDeviceLog(int action) {
        byte[] data = CameraProtocol.buildChannelOpenRequest(action);
        int commandcode = 2000;
        byte cchanel = 0;
        int ret = this.sendCommand(cchanel, commandcode, data);
        return ret;
    }

    protected int addCamera() {
        byte[] data = CameraProtocol.buildChannelOpenRequest(this.channel);
        int commandcode = 26;
        byte cchanel = 0;
        int ret = this.sendCommand(cchanel, commandcode, data);
        return ret;
    }

    protected int debugMode(int value, int control) {
        JSONObject jo = this.getJSON();

        try {
            jo.put("debug", control);
            jo.put("type", "DSP");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        byte[] data = jo.toString().getBytes();
        int commandcode = 2002;
        byte cchanel = 0;
        int ret = this.sendCommand(cchanel, commandcode, data);
        return ret;
    }

    /**
     * spotlight_bri is included only when brightness is above 0. Type 1 selects command 28, and
     * any other type selects command 27. For example, on=1, brightness 0, type 2 sends only
     * channel, camera_sn and ctrl as command 27.
     */
    protected int setSpotlight(int on, int brightness, int type) {
        JSONObject jo = this.buildChannelJson(this.channel);

        try {
            jo.put("ctrl", on);
            if (brightness > 0) {
                jo.put("spotlight_bri", brightness);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        int cmd;
        if (type != 1) {
            cmd = 27;
            return this.sendCommand((byte)0, cmd, jo.toString().getBytes());
        } else {
            cmd = 28;
            return this.sendCommand((byte)0, cmd, jo.toString().getBytes());
        }
    }

    /**
     * Sends the on value as ctrl under command 29 on top of the channel JSON.
     */
    protected int mqttCtrl(int on) {
        JSONObject jo = this.buildChannelJson(this.channel);

        try {
            jo.put("ctrl", on);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        int commandcode = 29;
        byte cchanel = 0;
        int ret = this.sendCommand(cchanel, commandcode, jo.toString().getBytes());
        return ret;
    }

    protected int setSpotlight(int on) {
        JSONObject jo = this.buildChannelJson(this.channel);

        try {
            jo.put("ctrl", on);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        byte[] data = jo.toString().getBytes();
        int commandcode = 27;
        byte cchanel = 0;
        int ret = this.sendCommand(cchanel, commandcode, data);
        return ret;
    }

    protected int setVoiceCode(String prefix) {
        JSONObject jo = this.buildChannelJson(this.channel);

        try {
            jo.put("voice_code", prefix);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        byte[] data = jo.toString().getBytes();
        int commandcode = 129;
        byte cchanel = 0;
        int ret = this.sendCommand(cchanel, commandcode, data);
        return ret;
    }

    protected int setPowerFreq(int freq) {
        JSONObject jo = this.getJSON();

        try {
            jo.put("freq", freq);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        int commandcode = 128;
        byte cchanel = 0;
        int ret = this.sendCommand(cchanel, commandcode, jo.toString().getBytes());
        return ret;
    }

    /**
     * Same keys as getJSON, but the channel comes from the argument, so callers can address a
     * channel other than the session's.
     */
    private JSONObject buildChannelJson(int channel) {
        JSONObject jsonobj = new JSONObject();

        try {
            jsonobj.put("channel", channel);
            jsonobj.put("camera_sn", this.deviceSn);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonobj;
    }

    /**
     * Writes two uppercase hex digits per byte; the & 255 keeps negative bytes from
     * sign-extending. {0x0A, 0xFF} gives "0AFF", an empty array gives "", and null throws
     * IllegalArgumentException.
     */
    public static final String byte2hex(byte[] b) {
        if (b == null) {
            throw new IllegalArgumentException("Argument b ( byte array ) is null! ");
        } else {
            String hs = "";
            String stmp = null;

            for(int n = 0; n < b.length; ++n) {
                String strHex;
                if ((strHex = Integer.toHexString(b[n] & 255)).length() == 1) {
                    hs = hs + "0" + strHex;
                } else {
                    hs = hs + strHex;
                }
            }

            return hs.toUpperCase();
        }
    }

    /**
     * Decodes a header of at least 24 bytes. Layout: sign at 0 (one of two accepted values,
     * otherwise null), encoding type in the high nibble of byte 4, frame model at 5, frame number
     * at 6, packet count at 8, current packet at 10, data size at 12, command at 14 and timestamp
     * at 16. Frame number and data size are masked to unsigned.
     */
    public static AVStreamHeader getAVStreamHeader(byte[] bHeadBuf) {
        AVStreamHeader m_stAVStreamHeader = new AVStreamHeader();
        byte[] m_byTmp = new byte[4];
        System.arraycopy(bHeadBuf, 0, m_byTmp, 0, m_byTmp.length);
        m_stAVStreamHeader.m_Sign = SdkUtils.bytesToInt(m_byTmp);
        if (m_stAVStreamHeader.m_Sign != 1437226410 && m_stAVStreamHeader.m_Sign != 1438340539) {
            return null;
        } else {
            m_byTmp = new byte[1];
            System.arraycopy(bHeadBuf, 4, m_byTmp, 0, m_byTmp.length);
            m_stAVStreamHeader.m_EnType = SdkUtils.getHighNibble(m_byTmp[0]);
            m_byTmp = new byte[1];
            System.arraycopy(bHeadBuf, 5, m_byTmp, 0, m_byTmp.length);
            m_stAVStreamHeader.m_VideoFrameModel = m_byTmp[0] & 255;
            m_byTmp = new byte[2];
            System.arraycopy(bHeadBuf, 6, m_byTmp, 0, m_byTmp.length);
            m_stAVStreamHeader.m_FrameNum = SdkUtils.bytesToShort(m_byTmp) & '\uffff';
            byte[] frameRateBuf = new byte[1];
            System.arraycopy(bHeadBuf, 15, frameRateBuf, 0, frameRateBuf.length);
            // The low five bits of byte 15 give the frame rate, so 0x99 yields 25. The same byte
            // feeds m_VideoType, and bytes 14 and 15 also form m_Cmd, so these fields overlap.
            m_stAVStreamHeader.m_AVFrameRate = frameRateBuf[0] & 31;
            m_byTmp = new byte[8];
            System.arraycopy(bHeadBuf, 16, m_byTmp, 0, m_byTmp.length);
            m_stAVStreamHeader.m_TimeStamp = SdkUtils.bytesToLong(m_byTmp);
            int i;
            // Only for frame model 1 does byte 14 carry frame type (high nibble) and resolution
            // code (low nibble). For other models m_FrameType keeps its default.
            if (m_stAVStreamHeader.m_VideoFrameModel == 1) {
                m_byTmp = new byte[1];
                System.arraycopy(bHeadBuf, 14, m_byTmp, 0, m_byTmp.length);
                m_stAVStreamHeader.m_FrameType = SdkUtils.getHighNibble(m_byTmp[0]);
                i = m_byTmp[0] & 15;
                m_stAVStreamHeader.setResolution(i);
            }

            m_stAVStreamHeader.m_VideoType = SdkUtils.getHighBit(frameRateBuf[0], 7);
            m_byTmp = new byte[2];
            System.arraycopy(bHeadBuf, 14, m_byTmp, 0, m_byTmp.length);
            m_stAVStreamHeader.m_Cmd = SdkUtils.bytesToShort(m_byTmp);
            m_byTmp = new byte[2];
            System.arraycopy(bHeadBuf, 8, m_byTmp, 0, m_byTmp.length);
            m_stAVStreamHeader.m_PacketCnt = SdkUtils.bytesToShort(m_byTmp);
            m_byTmp = new byte[2];
            System.arraycopy(bHeadBuf, 10, m_byTmp, 0, m_byTmp.length);
            m_stAVStreamHeader.m_CurPacketNum = SdkUtils.bytesToShort(m_byTmp);
            m_byTmp = new byte[2];
            System.arraycopy(bHeadBuf, 12, m_byTmp, 0, m_byTmp.length);
            m_stAVStreamHeader.m_PacketDataSize = SdkUtils.bytesToShort(m_byTmp) & '\uffff';
            return m_stAVStreamHeader;
        }
    }

    public String getVersion() {
        return "1.3.3-20210313";
    }

    // Writes the bare 2001 command header on channel 0; the arguments are not used.
    static int sendHeartbeat(CameraSession session, int channel, int commandcode) {
        // Going through writeCommandCode means the heartbeat leaves no pendingRequests entry.
        return session.writeCommandCode(0, 2001);
    }

    /**
     * Forwards to notifyConnectFailed, which does nothing when no listener is set.
     */
    static void reportConnectFailed(CameraSession session, int errorid) {
        session.notifyConnectFailed(errorid);
    }

    // Reads one response from the command channel (0) and dispatches it; waits 50 ms when not enough data is buffered.
    static void readCommandChannel(CameraSession session, int available, int status) {
        // available is the byte count the caller reports for channel 0. The header is read only
        // when at least 16 bytes (special devices) or 24 bytes (others) are waiting and status is
        // non-negative.
        int[] readSize = new int[]{24};
        byte[] headBuf;
        if (session.isSpecialDevice) {
            headBuf = new byte[16];
        } else {
            headBuf = new byte[24];
        }

        readSize[0] = headBuf.length;
        if (available >= readSize[0] && status >= 0) {
            if (PPCS_APIs.PPCS_Read(session.sessionHandle, (byte)0, headBuf, readSize, -1) >= 0) {
                if (session.isSpecialDevice) {
                    if (headBuf == null) {
                        return;
                    }

                    // For special devices the sign at offset 0 must be one of the two values
                    // dispatchResponse handles; the command sits at offset 4 and the body size at
                    // offset 12. A size of zero or less dispatches the command with no body.
                    byte[] signBuf = new byte[4];
                    System.arraycopy(headBuf, 0, signBuf, 0, signBuf.length);
                    int sign;
                    if ((sign = SdkUtils.bytesToInt(signBuf)) != 1438340539 && sign != 1437226410) {
                        return;
                    }

                    byte[] cmdBuf = new byte[2];
                    System.arraycopy(headBuf, 4, cmdBuf, 0, cmdBuf.length);
                    short cmd = SdkUtils.bytesToShort(cmdBuf);
                    byte[] sizeBuf = new byte[4];
                    System.arraycopy(headBuf, 12, sizeBuf, 0, sizeBuf.length);
                    short dataSize;
                    if ((dataSize = SdkUtils.bytesToShort(sizeBuf)) > 0) {
                        byte[] dataBuf = new byte[dataSize];
                        int[] dataLen = new int[]{dataSize};
                        if (PPCS_APIs.PPCS_Read(session.sessionHandle, (byte)0, dataBuf, dataLen, -1) >= 0) {
                            session.dispatchResponse(sign, cmd, dataBuf);
                        }

                        return;
                    }

                    session.dispatchResponse(sign, cmd, null);
                    return;
                }

                AVStreamHeader header;
                // Other devices use the full stream header. The body passes through
                // frameAssembler, and only a completed result is dispatched, so a reply split over
                // several packets reaches the listener once. startWorkers guarantees
                // frameAssembler exists before this reader runs.
                if (headBuf != null && (header = CameraProtocol.parseStreamHeader(headBuf)) != null) {
                    if (header.m_PacketDataSize > 0) {
                        byte[] dataBuf = new byte[header.m_PacketDataSize];
                        int[] dataLen = new int[]{header.m_PacketDataSize};
                        byte[] assembled;
                        if (PPCS_APIs.PPCS_Read(session.sessionHandle, (byte)0, dataBuf, dataLen, -1) >= 0
                                && (assembled = session.frameAssembler.filterAudio(dataBuf, 0, header.m_PacketCnt, header.m_CurPacketNum, header.m_TimeStamp, header.m_PacketDataSize)) != null) {
                            session.dispatchResponse(header.m_Sign, header.m_Cmd, assembled);
                        }
                    } else {
                        session.dispatchResponse(header.m_Sign, header.m_Cmd, null);
                    }
                }
            }

            // After a read attempt, whether it succeeded or not, the method returns at once so the
            // caller can poll again. Only the not-enough-data path sleeps for 50 ms.
            return;
        }

        try {
            Thread.sleep(50L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Any positive code counts as valid; zero and negative codes do not.
     */
    boolean isValidCmd(int cmd) {
        return cmd > 0;
    }

    // Always lets the reader loop continue.
    static boolean keepReading(CameraSession session, int value) {
        return true;
    }
}
