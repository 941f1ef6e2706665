/*
 * Converts between BufferedImage and PNG bytes and rescales images. ensureMaxDimension decodes the
 * bytes, shrinks the image to fit a square bound while keeping its aspect ratio, and re-encodes it
 * as PNG. Encoding and decoding failures are logged and reported as null.
 */
package com.renlerex.util.image;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.annotation.Nullable;
import javax.imageio.ImageIO;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ImageUtils
{
	private static final Logger logger = LoggerFactory.getLogger( ImageUtils.class );

	private ImageUtils()
	{
		ImageIO.setUseCache( false );
	}

	public static byte[] convert( BufferedImage thumbnailImage )
	{
		// Stays null when the input is null or writing fails, so callers get null rather than an
		// exception.
		byte[] data = null;
		if( thumbnailImage != null ) {
			try( ByteArrayOutputStream stream = new ByteArrayOutputStream() ) {
				ImageIO.write( thumbnailImage, "png", ImageIO.createImageOutputStream( stream ) );
				data = stream.toByteArray();
			} catch( IOException e ) {
				logger.error( "Failed to convert image to byte array", e );
			}
		}
		return data;
	}

	@Nullable
	public static BufferedImage convert( byte[] thumbnail )
	{
		try( ByteArrayInputStream stream = new ByteArrayInputStream( thumbnail ) ) {
			return ImageIO.read( stream );
		} catch( IOException e ) {
			logger.error( "Failed to turn PNG bytes array into stream for conversion operation\n" +
				"PNG bytes array: {}\n" +
				"Will return {}", thumbnail, null, e );
			return null;
		}
	}

	public static BufferedImage scale( int width, int height, BufferedImage newImage )
	{
		// The target is ARGB so source transparency survives, and drawing the smoothly scaled
		// instance into it yields a BufferedImage that convert can encode.
		BufferedImage scaledImage = new BufferedImage( width, height, BufferedImage.TYPE_INT_ARGB );
		Image tmp = newImage.getScaledInstance( scaledImage.getWidth(),
			scaledImage.getHeight(), Image.SCALE_SMOOTH );
		Graphics2D g2d = scaledImage.createGraphics();
		g2d.drawImage( tmp, 0, 0, null );
		g2d.dispose();
		return scaledImage;
	}

	public static byte[] ensureMaxDimension( int maxDimension, byte[] imageBytes )
	{
		var image = convert( imageBytes );
		double imageWidth = image.getWidth();
		double imageHeight = image.getHeight();
		// Images already within the bound come back as the original bytes, without being
		// re-encoded.
		if( imageWidth <= maxDimension && imageHeight <= maxDimension ) {
			return imageBytes;
		}
		// The smaller ratio makes both sides fit: a 400x200 image with a maximum of 100 gives
		// min(0.25, 0.5) = 0.25, so 100x50.
		double scalingFactor = Math.min( (double) maxDimension / imageWidth,
			(double) maxDimension / imageHeight );
		int finalWidth = (int) Math.floor( scalingFactor * imageWidth );
		int finalHeight = (int) Math.floor( scalingFactor * imageHeight );
		image = scale( finalWidth, finalHeight, image );

		return convert( image );
	}
}
