/*
 * Downloads a URL into memory and hands the bytes to a subclass parser, recording a status code in
 * a result object. getData asks createResult for a fresh result, fetches the providable's URL
 * through the injected downloader into a byte buffer and stores the downloader's code. It calls
 * loadFromStream on a stream over that buffer only when the code is a success. Parser exceptions
 * replace the code with a failure value. init and destroy pass straight to the downloader, so init
 * should run before getData.
 */
package com.cyvotia.app483468.provider;

import android.content.Context;

import com.cyvotia.app483468.cache.Result;
import com.cyvotia.app483468.error.ErrorHandler;
import com.cyvotia.app483468.event.ICallback;
import com.cyvotia.app483468.net.IDownloader;
import com.cyvotia.app483468.systems.LogSystem;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

/**
 * This data provider is used to stream data from a given URL.  It loads the data into a memory
 * buffer and then to an object from this buffer.
 *
 */
public abstract class UrlDataProvider<T, P extends IProvidable, R extends IProviderResult<T>> implements
		IDataProvider<T, P, R> {

    /**
     * Does the network fetch; one downloader serves every getData call on this provider.
     */
    private IDownloader downloader;

    public UrlDataProvider(IDownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public void init( Context context ) {
        downloader.init( context );
    }

    @Override
    public R getData( final Context context, final P providable, ICallback<?> callback ) {
        R result = createResult();

        String url = providable.getUrl();

        byte[] memoryBuffer = null;

        OutputStream out = new ByteArrayOutputStream();
        try {
            LogSystem.getLogger().info("Writing data to memory buffer");
            // The downloader's return value becomes the result code. The buffer is taken even when
            // that code is a failure, but it is read only on success.
            result.setResult( downloader.get(url, out, callback) );
            memoryBuffer = ((ByteArrayOutputStream)out).toByteArray();
            LogSystem.getLogger().info("Data written to memory buffer");
        }
        finally {
            if ( out != null ) {
                try {
                    out.close();
                }
                catch (IOException e) {
                    ErrorHandler.handleException( e );
                }
            }
        }

        /* Only load the data if the download result reports success */
        if ( ( result.getResult() & Result.MASK ) == Result.SUCCESS ) {
            /* Load the data from memory buffer */
            InputStream fin = new ByteArrayInputStream(memoryBuffer);
            // The mask keeps bits 28 and 24. SUCCESS is 0x01000000, so loading needs bit 24 set
            // and bit 28 clear. Any other code is returned as the downloader gave it.
            try {
                // SAX and DOM errors mark malformed data as a bad feed, and a parser configuration
                // error counts as internal. Any other exception counts as an I/O failure and is
                // logged as a warning together with the URL.
                loadFromStream( context, result, providable, fin );
            } catch (SAXException e) {
                result.setResult(Result.RESULT_FAIL_BAD_FEED);
                ErrorHandler.handleException( e );
            } catch (DOMException e) {
                result.setResult(Result.RESULT_FAIL_BAD_FEED);
                ErrorHandler.handleException( e );
            } catch (ParserConfigurationException e) {
                result.setResult(Result.RESULT_FAIL_INTERNAL_ERROR);
                ErrorHandler.handleException( e );
            } catch (Exception e) {
                ErrorHandler.handleWarning( "Connection failure " + providable.getUrl(), e );
                result.setResult( Result.RESULT_FAIL_IO_ERROR );
            }
            finally {
                if ( fin != null ) {
                    try {
                        fin.close();
                    }
                    catch ( IOException e ) {
                        ErrorHandler.handleException( e );
                    }
                }
            }
        }
        // A result is returned even on failure, so callers must check getResult rather than test
        // for null.
        return result;
    }

    @Override
    public void destroy( Context context ) {
        if ( downloader != null ) downloader.destroy( context );
    }

    public abstract R createResult();

    public abstract File getLocalTempFileForDownload( Context context, P providable );

    public abstract boolean isRemoveTempFileAfterDownload();

    /**
     * Subclass hook that parses the buffered bytes into result; whatever it throws is turned into
     * a failure code by getData.
     */
    public abstract void loadFromStream( Context context, R result, P providable, InputStream fin ) throws Exception;



}
