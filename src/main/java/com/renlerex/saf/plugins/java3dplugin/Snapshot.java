package com.renlerex.saf.plugins.java3dplugin;

import com.renlerex.proxy.preference.UserPreference;
import com.renlerex.saf.core.ui.SafImageIcon;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.image.ImageUtils;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.invoke.MethodHandles;
import java.lang.ref.SoftReference;

import javax.imageio.ImageIO;
import javax.imageio.stream.ImageOutputStream;
import javax.swing.ImageIcon;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds a snapshot of the 3D view. Serializable.
 * 
 * Regarding involved memory, this keeps reference to an ImageStoreProxy resource when serialized.
 * Otherwise, it keeps the image in memory in compressed form (png).
 * Either way, decoded image in memory is in cached (non-permanent) soft reference.
 * 
 */
@ExtensionInterface
public class Snapshot implements Transferable, ImageObserver, Serializable
{
    private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());
    private static final long serialVersionUID = 3256725082611988017L;

    /** Main snapshot content as bytes. Decompress into image with image io when needed. If imageFile member is set, it refers to this instead. */
    private byte[] pngBytes;
    /**
     * Transient, so after deserialization the file reference exists only in the current session.
     * writeObject puts the bytes back into the stream before writing.
     */
    private transient File imageFile;
    
    /** Thumbnail serialization target, only used in serialization/deserialization operations. Not otherwise used. */
    private byte [] thumbnailPngBytes = null;
    
    private int width;
    private int height;

    /**
     * The garbage collector may clear this at any time. It holds either the last image built by
     * getImage(int, int) or the deserialized thumbnail, and cachedDimension is the size that image
     * was made for.
     */
    private transient SoftReference<BufferedImage> cachedImage = null;
    private transient Dimension cachedDimension = null;
    
    /**
     * Creates a snapshot for a given buffered image.
     *
     * @param image Image to use for the snapshot.
     */
    public Snapshot(BufferedImage image)
    {
        // A null image gives a 0x0 snapshot with no bytes, and getImage() then returns null.
        if (null != image)
        {
            pngBytes = ImageUtils.convert(image);
            width = image.getWidth();
            height = image.getHeight();
        }
        else
        {
            width = 0;
            height = 0;
            pngBytes = null;
        }
    }

    /**
     * Creates a snapshot for a given image stored as by bytes. This
     * will decode the image eagerly and thus may take a long time.
     *
     * @param imageAsBytes Image bytes to convert.
     */
    public Snapshot(byte[] imageAsBytes)
    {
        BufferedImage image = null;
        try
        {
            // Null or empty bytes give a 128x96 white placeholder with the refresh icon centred on
            // (64, 48). A 16x16 icon is drawn at (56, 40).
            if ((null != imageAsBytes) && (imageAsBytes.length > 0))
            {
                try (ByteArrayInputStream baos = new ByteArrayInputStream(imageAsBytes))
                {
                    image = ImageIO.read(baos);
                }
            }
            else
            {
                ImageIcon refreshIcon = new SafImageIcon(Snapshot.class, "/icons/file/refresh_16x16.png");
                int refreshIconWidth = refreshIcon.getIconWidth();
                int refreshIconHeight = refreshIcon.getIconHeight();
                
                image = new BufferedImage(128, 96, BufferedImage.TYPE_INT_ARGB);
                Graphics2D g2d = image.createGraphics();

                g2d.setColor(Color.WHITE);
                g2d.fillRect(0, 0, 128, 96);
                g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                g2d.drawImage(refreshIcon.getImage(), 64 - refreshIconWidth / 2, 48 - refreshIconHeight / 2, refreshIconWidth, refreshIconHeight, null);
            }
        }
        catch(IOException e)
        {
            // After an IOException the image stays null, so the snapshot becomes 0x0 with no
            // bytes. The same happens when ImageIO.read finds no reader and returns null.
            logger.error("Snapshot failed for bytes {}", imageAsBytes, e);
        }

        if (null != image)
        {
            pngBytes = ImageUtils.convert(image);
            width = image.getWidth();
            height = image.getHeight();
        }
        else
        {
            width = 0;
            height = 0;
            pngBytes = null;
        }
    }
    
    /** Creates a snapshot with pre-defined image dimensions and byte content.
     * When serialized, this keeps reference to an ImageStoreProxy part, or keeps the image in compressed form.
     * 
     * In both variants, accessing they image content requires decoding the image temporarily and in reference, except if the image is cached already.
     * 
     * This setup expects that image is the decoded form of the provided bytes. This is left to the caller to verify.
      * @param image Image object whose dimensions are read for later use.
     * @param pngBytes Encoded image content.
     */
    public Snapshot(BufferedImage image, byte [] pngBytes)
    {
        // No decoding happens here. The image is used only for its size, and the caller's array is
        // stored as it is.
        this.pngBytes = pngBytes;
        width = image.getWidth();
        height = image.getHeight();
    }
    
    // Deserialization observer. Handles cleanup or digestion of serialized "attachments" such as thumbnailPng and pngBytes fields.
    private void readObject( ObjectInputStream stream ) throws IOException, ClassNotFoundException {
        stream.defaultReadObject();
        // A stream carrying 0x0 gets its size back by decoding. This runs while pngBytes is still
        // in memory, before it may be moved to the image store.
        if( width == 0 && height == 0 ) {
            BufferedImage decoded = getImage();
            if( decoded != null ) {
                width = decoded.getWidth();
                height = decoded.getHeight();
                decoded.flush();
            }
        }
        if( pngBytes != null ) {
            // If the store returns no file, the bytes stay in pngBytes and getPngBytes keeps
            // serving them from memory.
            UserPreference.getImageStoreProxy().storeImage( pngBytes ).ifPresent( file -> {
                // If stored ok, set imageFile reference to refer to the same image, and reference as the image instead.
                imageFile = file;
                pngBytes = null;
            });
        }
        
        // The thumbnail goes back into the cache with its own size as cachedDimension. A
        // getImage(int, int) call for that size then returns it without decoding.
        if( thumbnailPngBytes != null ) {
            BufferedImage thumbnailImage = decodeImage( thumbnailPngBytes );
            cachedImage = new SoftReference<>(thumbnailImage);
            cachedDimension = new Dimension( thumbnailImage.getWidth(), thumbnailImage.getHeight() );
            thumbnailPngBytes = null;
        }
    }
    
    private void writeObject( ObjectOutputStream stream ) throws IOException {
        
        // Read the soft reference once, so the thumbnail cannot be cleared between the null check
        // and the encode.
        BufferedImage thumbnailImage = ( cachedImage != null ) ? cachedImage.get() : null;
        if( pngBytes == null ) { // Resolve stored image bytes in case stored image file exists but can't be referred.
            pngBytes = getPngBytes();
        }
        if( thumbnailImage != null ) {
            thumbnailPngBytes = ImageUtils.convert( thumbnailImage );
        }
        
        stream.defaultWriteObject();
        
        // Clean up temporary attachments and non-serialized fields.
        thumbnailPngBytes = null;
        // Once the stream is written the bytes are dropped again when a file holds them, so
        // writing does not leave a second copy in memory.
        if( imageFile != null ) {
            pngBytes = null; // The image is kept in the stored file
        }
    }
    
    /**
     * Returns the bytes of the snapshot as a PNG.
     * This may be expensive operation and preferably avoided.
     *
     * @return PNG bytes of the snapshot.
     */
    public byte[] getPngBytes()
    {
        // The file is read only when there are no in-memory bytes and the file still exists.
        // Otherwise the result is pngBytes, which may be null.
        if( pngBytes == null && imageFile != null && imageFile.exists() ) {
            return UserPreference.getImageStoreProxy().readImage( imageFile );
        }
        return pngBytes;
    }

    /**
     * Returns a PNG bytes for possible scaled down version of the snapshot.
     *
     * @param width New width.
     * @param height New height.
     * @return PNG encoded bytes for the image.
     */
    public byte[] getPngBytes(int width, int height)
    {
        return encodeScaled(width, height, "png");
    }
    
    public byte [] getJpgBytes( int width, int height )
    {
        return encodeScaled(width, height, "jpg");
    }
    
    private byte[] encodeScaled(int width, int height, String format)
    {
        BufferedImage source = getImage();
        if (source == null)
        {
            return null;
        }
        Image image = source.getScaledInstance(width, height, BufferedImage.SCALE_SMOOTH); 

        BufferedImage result = new BufferedImage(width, height,
            "jpg".equals(format) ? BufferedImage.TYPE_INT_RGB : BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2d = result.createGraphics();
        // Clearing with AlphaComposite.Clear and then drawing with Src copies the scaled pixels
        // together with their alpha onto a fully transparent canvas.
        g2d.setComposite(AlphaComposite.Clear);
        g2d.fillRect(0, 0, width, height);
        g2d.setComposite(AlphaComposite.Src);
        g2d.drawImage(image, 0, 0, this);
        g2d.dispose();

        byte[] pngBytes = null;
        try
        {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ImageOutputStream output = ImageIO.createImageOutputStream(baos);

            ImageIO.write(result, format, output);
            pngBytes = baos.toByteArray();
            baos.close();
            
            result.flush();
        }
        catch (IOException e)
        {
            // On failure the error is logged and null is returned.
            logger.error("write failed for formatName {}, width {}, height {}", format, width, height, e);
        }
        return pngBytes;
    }

    public static byte[] convertBytes(byte[] image, double scaleX, double scaleY, String extension)
    {
        byte[] rv = null;
        try
        {
            ByteArrayInputStream bin = new ByteArrayInputStream(image);
            BufferedImage result = ImageIO.read(bin);
            bin.close();

            // The int casts truncate. At scale 0.5, 1000x750 becomes 500x375, and at 0.333 a width
            // of 1000 becomes 333. TYPE_INT_RGB drops any alpha.
            int w = (int) (result.getWidth() * scaleX);
            int h = (int) (result.getHeight() * scaleY);
            Image scaledImage = result.getScaledInstance(w, h, BufferedImage.SCALE_SMOOTH); 

            BufferedImage newImage = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);

            Graphics2D g2d = newImage.createGraphics();
            g2d.drawImage(scaledImage, 0, 0, null);
            g2d.dispose();

            scaledImage.flush();

            result.flush();
            
            ByteArrayOutputStream baout = new ByteArrayOutputStream();
            ImageOutputStream output = ImageIO.createImageOutputStream(baout);
            
            javax.imageio.ImageIO.write(newImage, extension, output);
            rv = baout.toByteArray();
            baout.close();

            newImage.flush();
        }
        catch (IOException e)
        {
            logger.error("Failed for formatName {}", extension, e);
        }
        return rv;
    }
    
    /**
     * Calculates the largest possible (4:3) dimension for a snapshot image.
     * @param width the width of the image
     * @param height the height of the image
     * @return the cropped image dimension
     */
    public Dimension getCropDimension(int width, int height)
    {
        int xblocks = 4;
        int yblocks = 3;
        // Integer division already truncates, for example 1003 / 4 = 250. For 1000x600 the blocks
        // are 250 and 200, the smaller wins, and the result is 800x600.
        int linewidthblock = (int) Math.floor(width / xblocks);
        int lineheightblock = (int) Math.floor(height / yblocks);

        int snapshotWidth;
        int snapshotHeight;

        if (linewidthblock <= lineheightblock)
        {
            snapshotWidth = linewidthblock * xblocks;
            snapshotHeight = linewidthblock * yblocks;
        }
        else
        {
            snapshotWidth = lineheightblock * xblocks;
            snapshotHeight = lineheightblock * yblocks;
        }
        return new Dimension(snapshotWidth, snapshotHeight);
    }
    
    /**
     * Returns a new instance representing the snapshot scaled to given show size,
     * and cropped and position centered from the middle of the image.
     *
     * @param width New width.
     * @param height New height.
     * @return New snapshot.
     */
    public Image getImage(int width, int height)
    {
        // The cache is keyed only by the requested size, so a matching size returns the cached
        // image even if the snapshot content changed.
        Dimension cropSize = getCropDimension(getWidth(), getHeight());
        Dimension toSize = new Dimension(width, height);
        BufferedImage cachedWrapper = ( cachedImage != null ) ? cachedImage.get() : null;
        if (null != cachedWrapper)
        {
            if ((null != cachedDimension) && cachedDimension.equals(toSize))
            {
                return cachedWrapper;
            }
            else
            {
                // On a size mismatch the old cached image is flushed before a new one is built and
                // cached.
                cachedWrapper.flush();
            }
        }

        cachedDimension = toSize;
        BufferedImage newImage =
            new BufferedImage(toSize.width, toSize.height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g2d = newImage.createGraphics();
        
        g2d.setColor(Color.WHITE);
        g2d.fillRect(0,0, toSize.width, toSize.height);
        BufferedImage tmpImage = getImage();
        
        if (tmpImage == null)
        {
            // Use a black X to indicate missing snapshot
            g2d.setColor(Color.BLACK);
            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2d.drawLine(0, 0, toSize.width, toSize.height);
            g2d.drawLine(0, toSize.height, toSize.width, 0);
        }
        else
        {
            // Snapshot crop
            BufferedImage crop = tmpImage.getSubimage(
                (int) ((getWidth() - cropSize.getWidth()) / 2),
                (int) ((getHeight() - cropSize.getHeight()) / 2),
                cropSize.width,
                cropSize.height);
    
            // Scale to desired size
            Image scaledImage = crop.getScaledInstance(toSize.width, toSize.height, BufferedImage.SCALE_SMOOTH);
            g2d.drawImage(scaledImage, 0, 0, this);
            g2d.dispose();
            scaledImage.flush();
            crop.flush();
        }
        cachedImage = new SoftReference<>(newImage);
        return newImage;
    }
    
    /**
     * Retrieves the snapshot as an image whose dimensions is the same as the
     * viewport where the snapshot was taken.
     *
     * @return The original snapshot.
     */
    public BufferedImage getImage()
    {
        // Decodes again on every call without caching. Returns null when there are no bytes or
        // decoding fails.
        return decodeImage( getPngBytes() );
    }

    private static BufferedImage decodeImage( byte [] pngBytes ) {
        BufferedImage image = null;
        if( pngBytes != null ) {
            try
            {
                ByteArrayInputStream bin = new ByteArrayInputStream( pngBytes );
                image = ImageIO.read( bin );
                bin.close();
            }
            catch ( IOException e )
            {
                logger.error( "convertPngBytesToImage for bytes {}", pngBytes, e );
            }
        }
        return image;
    }
    
    public int getWidth()
    {
        return width;
    }

    public int getHeight()
    {
        return height;
    }

    public double getAspectRatio()
    {
        // A height of 0 gives 1 instead of dividing by zero. For 1920x1080 the result is about
        // 1.778.
        return height > 0 ? (double) width / height : 1;
    }

    @Override
    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException
    {
        if (DataFlavor.imageFlavor.equals(flavor))
        {
            // May return null when the snapshot has no decodable image.
            return getImage();
        }
        throw new UnsupportedFlavorException(flavor);
    }

    @Override
    public DataFlavor[] getTransferDataFlavors()
    {
        return new DataFlavor[] { DataFlavor.imageFlavor };
    }

    @Override
    public boolean isDataFlavorSupported(DataFlavor df)
    {
        return DataFlavor.imageFlavor.equals(df);
    }

    @Override
    public boolean imageUpdate(Image img, int infoflags, int x, int y, int w, int h)
    {
        // Returning true tells AWT this observer still wants updates. drawImage calls in this
        // class pass this instance.
        return true;
    }
}
