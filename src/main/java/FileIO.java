/*
 * Converts between Unicode text and the single-byte form kept in files, reading through the
 * Siemens file API and writing through a file connection. readFile loads the raw bytes with
 * readFileToBuf and turns them into a String with decode. saveFile runs encode and hands the bytes
 * to writeBufToFile. Both directions read static flags owned by other classes: Import.impBool
 * switches decode into semicolon-separated cell parsing, and IE_Form.txtBool with Export.export
 * chooses plain-text or cell output in encode. Cyrillic letters map to one byte each and back by
 * arithmetic, with Ё and ё handled as fixed exceptions.
 */
import com.siemens.mp.io.File;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.OutputConnection;
import javax.microedition.io.StreamConnection;

class FileIO{

    /**
     * Turns bytes into text one byte at a time, with flagQuotes carried across iterations to track
     * whether the scan is inside a quoted cell. A line feed is never copied as such: in import
     * mode a line feed inside quotes becomes '\r', and otherwise it is dropped, so the CR byte
     * before it is what remains of a line break.
     */
    private static String decode(byte[] buffer) {

        int length = buffer.length;
        StringBuffer writeStr = new StringBuffer(length);
        boolean flagQuotes = false; // ячейка в кавычках

        for (int i = 0; i < length; i++) {

            if (buffer[i] == (byte)10) { // новая строка

                if (Import.impBool)
                    if (flagQuotes) writeStr.append('\r');
                
            } else if (buffer[i] < 0) { // кириллица

                // Adding 1104 undoes encode's index minus 64: bytes -64 to -1 land on U+0410 to
                // U+044F, e.g. -64 + 1104 = 1040, U+0410 'А'.
                if (buffer[i] == -88) {
                    
                    writeStr.append('\u0401'); // Ё

                } else if (buffer[i] == -72) {
                    
                    writeStr.append('\u0451'); // ё

                } else writeStr.append((char)(buffer[i] + 1104));

            } else { // символы и цифры

                if (Import.impBool) { // импорт из excel

                    // An opening quote is not copied. Inside quotes, a doubled quote yields one
                    // literal quote, a quote followed by ';' ends the cell and the pair becomes
                    // '\n', and any other quote just closes quoting. E.g. the bytes "a""b"; decode
                    // to a"b followed by '\n'.
                    if (buffer[i] == (byte)34 && !flagQuotes) {  // кавычки

                        flagQuotes = true;
                        continue;
                        
                    } else if (buffer[i] == (byte)34 && flagQuotes) { // закрываются кавычки

                        // The i != length-1 checks keep buffer[i+1] in range when the closing
                        // quote is the last byte.
                        if (i != length-1 && buffer[i+1] == (byte)34) { // две кавычки "" ?

                            i++; // пропуск второй кавычки
                            writeStr.append('"');   
                            continue;
                            
                        } else if (i != length-1 && buffer[i+1] == (byte)59) { // после " идёт ;

                            i++; // пропуск
                            writeStr.append('\n'); // означает конец строки
                            flagQuotes = false; // выходим из "
                            continue;
                            
                        } else { // кавычки закрывают ячейку без ;
                            flagQuotes = false;
                            continue;
                        }
                            
                    }
                    
                    // Outside quotes each ';' becomes '\n', so each cell of a row lands on its own
                    // line of the result. A CR directly after such a '\n' is skipped so a row
                    // ending in ;CR LF adds no stray CR; at the first byte there is no previous
                    // character to test.
                    if (!flagQuotes && buffer[i] == (byte)59) writeStr.append('\n'); // ; вне "" означает конец строки
                    else if (!flagQuotes && buffer[i] == (byte)13) { // CR внутри файла 
                        if (i == 0) writeStr.append((char)buffer[i]); // можно в первой позиции
                        else if (writeStr.charAt(writeStr.length()-1) != '\n') writeStr.append((char)buffer[i]); // CR сразу после \n пропускается
                    } else writeStr.append((char)buffer[i]); // можно записывать
                    
                } else writeStr.append((char)buffer[i]); // если не импорт
                
            }
        }
        
        return writeStr.toString();
    }
    
    /**
     * Letters found in sRus become their index minus 64, so 'А' at index 0 becomes -64 and 'я' at
     * index 63 becomes -1; Ё and ё get fixed bytes, and any other char is cast to byte, keeping
     * its low 8 bits. In export mode (IE_Form.txtBool false and Export.export nonzero) the text is
     * laid out as one row of cells; otherwise each '\r' or '\n' becomes CR LF.
     */
    public static byte[] encode(String buffer) throws IOException {

        String sRus = "АБВГДЕЖЗИЙКЛМНОПРСТУФХЦЧШЩЪЫЬЭЮЯабвгдежзийклмнопрстуфхцчшщъыьэюя";

        int length = buffer.length();
        ByteArrayOutputStream writeStr = new ByteArrayOutputStream();
        char[] charArray = new char[length];
        buffer.getChars(0, length, charArray, 0);
        
        // flagQuotes marks that the current cell holds a '"', ';' or inner line break and must be
        // wrapped in quotes when it ends; countArray counts line breaks that have closed a cell;
        // insNewRow is the byte offset where the current cell starts.
        boolean flagQuotes = false;
        int rusIndex,
            countArray = 0,
            insNewRow = 0;
        
        for (int i = 0; i < length; i++) {

            rusIndex = sRus.indexOf(charArray[i]);

                if (rusIndex == -1) { // символы и цифры
                    if (charArray[i] == '\u0451') writeStr.write((byte)-72);
                    
                    else if (charArray[i] == '"' && !IE_Form.txtBool && Export.export != 0) {
                        // In export mode a literal quote is written twice, the doubled form decode
                        // turns back into one, and the cell is marked for quoting.
                        writeStr.write((byte)34);
                        writeStr.write((byte)34);
                        flagQuotes = true;
                    }
                             
                    else if (charArray[i] == '\u0401') writeStr.write((byte)-88);
                    
                    else if (charArray[i] == ';') {
                        writeStr.write((byte)59);
                        flagQuotes = true;
                    }
                    
                    else if (charArray[i] == '\r' || charArray[i] == '\n') {// новая строка
                        // Only the first two line breaks end a cell, each written as ';', so a
                        // record yields at most three cells; later breaks stay inside the third
                        // cell as a bare line feed and force it to be quoted. Each '\r' and each
                        // '\n' counts on its own, so a CR LF pair uses up both. E.g. "a;b\nc\nd"
                        // comes out as "a;b";c;d; then CR LF.
                        if (!IE_Form.txtBool && (countArray == 0 || countArray == 1) && Export.export != 0) {
                            countArray++;
                            if (flagQuotes) {
                                // The opening quote goes at the start of this cell (offset 0 for
                                // the first) and the closing quote at its current end. insertQuotes
                                // returns a new stream, so the result must be reassigned.
                                writeStr = insertQuotes(writeStr, insNewRow);
                                flagQuotes = false;
                            }
                            writeStr.write((byte)59);
                            // Offset just past the ';', where the next cell starts and where a
                            // later insertQuotes call puts its opening quote.
                            insNewRow = writeStr.toByteArray().length;
                        } else if (!IE_Form.txtBool && Export.export != 0) {
                            writeStr.write((byte)10);
                            flagQuotes = true;
                        } else {
                            writeStr.write((byte)13); // записать \r\n
                            writeStr.write((byte)10);
                        }
                    }
                                
                    else writeStr.write((byte)charArray[i]);

                } else writeStr.write((byte)(rusIndex-64)); // кириллица
        }

        // Closes the last cell as a line break would, then ends the row with ';' and CR LF; in
        // plain-text mode nothing is added after the last character.
        if (!IE_Form.txtBool && Export.export != 0) {
            if (flagQuotes) 
                writeStr = insertQuotes(writeStr, insNewRow);

            writeStr.write((byte)59); // ; в конце записи
            writeStr.write((byte)13); // записать \r\n
            writeStr.write((byte)10);
            flagQuotes = false;
        }
        
        return writeStr.toByteArray();

    }
    
    /**
     * Returns a new stream holding writeStr's bytes, with '"' appended at the end and another
     * inserted at offset i. i must lie between 0 and the byte count.
     */
    private static ByteArrayOutputStream insertQuotes(ByteArrayOutputStream writeStr, int i) throws IOException { // вставить кавычки ""
        
        ByteArrayOutputStream tmpOut = new ByteArrayOutputStream();
        // The closing quote goes onto the caller's stream itself before copying, so the passed
        // stream changes too; both callers replace their reference with the returned one.
        writeStr.write(34); // -> выходной поток
        byte[] bytes = writeStr.toByteArray(); // ->байтовый массив
        byte[] quoted = new byte[bytes.length+1];
        // вставка в позицию i
        System.arraycopy(bytes, 0, quoted, 0, i);  
        // E.g. bytes x;y" with i = 0 become "x;y".
        quoted[i] = (byte) 34; // вставляем в массив "
        System.arraycopy(bytes, i, quoted, i+1, bytes.length - i); // по правой стороны нового массива
        tmpOut.write(quoted); // -> в выходной поток
        return tmpOut;
    }
    
    /**
     * Returns the decoded text, or on any failure, every Throwable included, the localized alert
     * text at index 1, so a caller always gets a String and never null.
     */
    public static String readFile(String filename) {
        byte[] fileBytes = null;
        
        try {
            fileBytes = readFileToBuf(filename);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Throwable t) { }
        
        if (fileBytes == null) return I18N.getThisI18N().getAlertText(1);
        
        return decode(fileBytes);
    }
    
    /**
     * Reads the whole file into one array: open gives a descriptor that is negative on failure,
     * then seek to 0, length, and a single read that must return exactly size bytes. Once open
     * succeeds the descriptor is closed in finally on every path, and a failed close is itself
     * reported as an IOException.
     */
    private static byte[] readFileToBuf(String filename) throws IOException { // чтение файла
        File file = new File();
        int size;

        int iFile = file.open(filename); // ф-ядинный дискриптор файла (<0 - не удалось)

        if (iFile < 0) throw new IOException("Failed to open file");
            
        byte[] bytes;
        try {
            if (file.seek(iFile, 0) != 0) throw new IOException("Error in seek() for file");

            size = file.length(iFile); // вернёт размер файла
            
            bytes = new byte[size];
            if (file.read(iFile, bytes, 0, size) != size) throw new IOException("Error in reading file");
        } finally {
            if (file.close(iFile) < 0)  throw new IOException("Failed to close file");
        }
        
        
        return bytes;
    }
    
    private static void writeBufToFile(String filename, byte[] saveFile, String filename2) throws IOException {
        StreamConnection conn = null;
        OutputStream out = null;
        
        try { // удаление подготовленного файла
            if (filename2 != null && File.exists(filename2) >= 0) File.delete(filename2);
        } catch (Exception ioe) { ioe.printStackTrace(); }

        try {
            conn = (StreamConnection) Connector.open("file://"+filename,
                                                     Connector.READ_WRITE);
            out = ((OutputConnection) conn).openOutputStream();
            out.write(saveFile);
            out.flush();
        } finally {
            if (out != null) out.close();
            if (conn != null) conn.close();
        }
        
        
    }
    
    /**
     * encode runs before writeBufToFile, so an encoding failure writes nothing.
     * TextPadRus.badExitFlag is cleared after the attempt whether or not an IOException was
     * thrown.
     */
    public static void saveFile(String filename, String saveFile, String filename2) { // сохранение файла
        try {
            writeBufToFile(filename, encode(saveFile), filename2);
        }
        catch (IOException e) {
            e.printStackTrace();
        }

        TextPadRus.badExitFlag = false;
    }

}
