package app.animation.motion;

import android.graphics.Matrix;
import android.util.Property;
import android.widget.ImageView;

public class ImageMatrixProperty extends Property<ImageView, Matrix> {

  /** The matrix to hold the values of the ImageView's matrix to avoid unnecessary reallocations. */
  private final Matrix matrix = new Matrix();

  public ImageMatrixProperty() {
    super(Matrix.class, "imageMatrixProperty");
  }

  @Override
  public Matrix get(ImageView imageView) {

    // In order to not unnecessarily allocate for a new matrix, the shared matrix is updated
    // and then returned.
    matrix.set(imageView.getImageMatrix());

    return matrix;
  }

  @Override
  public void set(ImageView imageView, Matrix matrix) {
    imageView.setImageMatrix(matrix);
  }
}
