/*
 * Supplies the fixed list of staff positions. Each position has a display name and a numeric
 * string code from "1" to "16". The list is built lazily into one shared static array on the first
 * request.
 */
package my.gov.pridanex.model;

public class Position {

    public String name, code;

    public Position(String name, String code){
        this.name = name;
        this.code = code;
    }

    public static Position[] positions;

    /**
     * The array is created on the first call, and every later call returns that same instance.
     * Because the array and its elements are public and mutable, a change made by one caller is
     * seen by all.
     */
    public static Position[] getPositions(){
        if (positions == null){
            positions = new Position[]{
                    new Position ("Pemilik", "1"),
                    new Position("Pegawai Pengurusan Utama (PPU)", "2"),
                    new Position("Pengarah Urusan", "3"),
                    new Position("Pengarah", "4"),
                    new Position("Pengurus Kanan (Jurutera/ Juruukur/ Bahan/Akitek)", "5"),
                    new Position("Pengurus Kanan Kontrak", "6"),
                    new Position("Pengurus Kanan Pembinaan", "7"),
                    new Position("Jurutera", "8"),
                    new Position("Juruukur Bahan", "9"),
                    new Position("Arkitek", "10"),
                    new Position("Pengurus Kontrak", "11"),
                    new Position("Pengurus Pembinaan", "12"),
                    new Position("Penyelia Tapak Kanan", "13"),
                    new Position("Penyelia Tapak", "14"),
                    new Position("Eksekutif Pendtadbiran / Akaun", "15"),
                    new Position("Kerani Pentadbiran / Akaun", "16")
            };

        }

        return positions;
    }

    /**
     * Returns a new array on each call with names in the same order as positions. Index i here
     * therefore matches getPositions()[i] and its code; for example, index 0 is "Pemilik" with
     * code "1".
     */
    public static String[] getPositionNames() {
        if (positions == null){
            getPositions();
        }
        String[] positionNames = new String[positions.length];
        for (int i=0; i<positions.length; i++) {
            positionNames[i] = positions[i].name;
        }
        return positionNames;
    }
}
