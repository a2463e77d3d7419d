#!/bin/sh
# Lays out the stand-ins for the vendor file converters and the LC-MS aligner where the program
# runs them (FOLDER/NativeLib/CXT, FOLDER being the working folder, by default the project root),
# each a launcher of converterstandins.VendorConverter (stubs/java) under the program's name for
# it, with the files its install probes look for: the Waters DLLs beside the converters, and the
# Thermo reader's DLLs under FOLDER/NativeLib/ProgramFiles (start the program with the
# environment variable programfiles set to that folder). Run after `mvn -B -q compile`.
ROOT=$(cd "$(dirname "$0")/../.." && pwd)
FOLDER=${1:-$ROOT}
CXT="$FOLDER/NativeLib/CXT"
launcher() { # launcher NAME VENDOR
	mkdir -p "$(dirname "$CXT/$1")"
	printf '#!/bin/sh\n# Stand-in launcher: see converterstandins.VendorConverter.\nexec java -cp "%s/target/classes" converterstandins.VendorConverter %s "$@"\n' "$ROOT" "$2" > "$CXT/$1"
	chmod +x "$CXT/$1"
}
launcher ParseThermoFile.exe thermo
launcher x64/Thermo/ParseThermoFile_x64.exe thermo
launcher ParseWiffFile.exe wiff
launcher ParseWatersRawFile_32.exe waters
launcher x64/ParseWatersRawFile_x64.exe waters
launcher x64/Sonar/ParseWatersSonarRawFile_x64.exe waters
launcher ParseBrukerDataFiles.exe bruker
launcher x64/ParseBrukerDataFiles_x64.exe bruker
launcher ParseShimadzuFile.exe lcd
launcher x64/Shimadzu/ParseShimadzuFile.exe lcd
launcher SimLipidAligner.exe aligner
PF="$FOLDER/NativeLib/ProgramFiles/Thermo/MSFileReader"
mkdir -p "$PF"
for f in "$CXT/MassLynxRaw.dll" "$CXT/x64/MassLynxRaw.dll" "$PF/XRawfile2.dll" "$PF/XRawfile2_x64.dll"; do
	echo "Stand-in: the vendor reader the converter stand-ins replace (stubs/bin/converters.sh)." > "$f"
done
